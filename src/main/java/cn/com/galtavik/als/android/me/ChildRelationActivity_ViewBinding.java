/*
 * Connects each of the seven relation rows of ChildRelationActivity to its onClick handler, and
 * disconnects them again. The constructor finds each row in the source view and attaches a
 * debouncing listener that passes on the tapped view, so the activity tells the rows apart by id.
 * No activity fields are assigned; the views are held here only so unbind can clear their
 * listeners. unbind can run only once, and a second call throws.
 */
package cn.com.galtavik.als.android.me;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.galtavik.als.android.BaseStatusbarActivity_ViewBinding;
import cn.com.galtavik.als.android.R;

public final class ChildRelationActivity_ViewBinding extends BaseStatusbarActivity_ViewBinding {
  /**
   * unbind sets this to null, which marks the bindings as released.
   */
  private ChildRelationActivity target;

  /**
   * One field per row, in the same order as the lookups below. Each is kept only so its listener
   * can be cleared in unbind.
   */
  private View view2131231159;

  private View view2131230960;

  private View view2131230850;

  private View view2131230870;

  private View view2131230866;

  private View view2131230868;

  private View view2131230872;

  @UiThread
  public ChildRelationActivity_ViewBinding(ChildRelationActivity activity) {
    // Searches the window's decor view for the row ids.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public ChildRelationActivity_ViewBinding(final ChildRelationActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A missing row id fails here with the given description, at bind time rather than on a tap.
    view = Utils.findRequiredView(source, R.id.watcher_people, "method 'onClick'");
    view2131231159 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the tapped view on, because one handler serves all seven rows.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mother, "method 'onClick'");
    view2131230960 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.father, "method 'onClick'");
    view2131230850 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.grandpa, "method 'onClick'");
    view2131230870 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.grandma, "method 'onClick'");
    view2131230866 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.grandma_in_law, "method 'onClick'");
    view2131230868 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.grandpa_in_law, "method 'onClick'");
    view2131230872 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChildRelationActivity target = this.target;
    // A second unbind is refused; target is checked before it is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each listener stops taps from reaching the activity after release.
    view2131231159.setOnClickListener(null);
    view2131231159 = null;
    view2131230960.setOnClickListener(null);
    view2131230960 = null;
    view2131230850.setOnClickListener(null);
    view2131230850 = null;
    view2131230870.setOnClickListener(null);
    view2131230870 = null;
    view2131230866.setOnClickListener(null);
    view2131230866 = null;
    view2131230868.setOnClickListener(null);
    view2131230868 = null;
    view2131230872.setOnClickListener(null);
    view2131230872 = null;

    // The base bindings are released after these.
    super.unbind();
  }
}
