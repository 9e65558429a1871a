/*
 * Covers EditInfoActivity: changing name and gender through its dialogs, replacing the avatar from
 * the camera or the gallery via uCrop, uploading it, and saving. It also covers an upload that
 * fails because the server is stopped midway, and the prompt on leaving with unsaved changes. The
 * helpers act for the outside apps: pickAvatar grants storage permission and picks a source in the
 * list dialog, writeJpeg writes a solid-colour image, and crop() answers the uCrop request. The
 * camera image is red and the cropped one blue, so the uploaded bytes show which file was sent.
 */
package cn.com.galtavik.als.android.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.galtavik.als.android.AppTestSupport;
import cn.com.galtavik.als.android.R;
import cn.com.galtavik.als.android.main.MainActivity;
import cn.com.galtavik.als.server.StandInServer;

import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

/** Editing the parent's name, gender and avatar (camera or gallery > uCrop > OSS upload). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditInfoTest extends AppTestSupport {

    /** Writes a small JPEG where the camera or uCrop would. */
    private static void writeJpeg(Uri uri, int color) throws Exception {
        // A 64x48 solid image saved as JPEG at quality 90; a single colour stays close enough
        // after compression for the pixel checks below.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private static void pickInList(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.dialog_list);
        // performItemClick needs a row view, so one is built from the adapter for that position;
        // the position is also passed as the row id. The idle then runs what the click posted.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the avatar (storage permission granted) and picks 拍照 (0) or 相册 (1). */
    private static Intent pickAvatar(EditInfoActivity edit, int source) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // 手机上的公共相册目录总是在的
        new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM).mkdirs();
        edit.findViewById(R.id.avatar).performClick();
        waitFor(() -> true);
        pickInList(source);
        // getNextStartedActivity removes the intent from the queue, so each call returns the
        // request made by this pick.
        return shadowOf(edit).getNextStartedActivity();
    }

    /** Avatar > 拍照 > the camera writes its picture > uCrop writes the cropped one. */
    private static void avatarFromCamera(EditInfoActivity edit) throws Exception {
        Intent capture = pickAvatar(edit, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The picture goes to the EXTRA_OUTPUT location the activity put in the capture intent, so
        // the result is sent with no data.
        writeJpeg(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT), Color.RED);
        shadowOf(edit).receiveResult(capture, Activity.RESULT_OK, null);
        crop(edit);
    }

    private static void crop(EditInfoActivity edit) throws Exception {
        Intent crop = shadowOf(edit).getNextStartedActivity();
        assertEquals("com.yalantis.ucrop.UCropActivity", crop.getComponent().getClassName());
        Uri out = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        writeJpeg(out, Color.BLUE);
        // uCrop's result carries the cropped file's Uri in EXTRA_OUTPUT_URI, here the same Uri the
        // request named.
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, out));
        waitFor(() -> true);
    }

    /** Whether a server reply (Retrofit's callback) waits on the main thread. */
    private static boolean replyQueued() {
        // Walks the main looper's pending messages, from the mMessages head through each message's
        // next link. It holds the queue's lock, the same monitor MessageQueue locks on when adding
        // messages. A message whose Runnable class is in the retrofit2 package counts as a posted
        // reply.
        MessageQueue queue = Looper.getMainLooper().getQueue();
        synchronized (queue) {
            for (Message m = ReflectionHelpers.getField(queue, "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
                if (m.getCallback() != null && m.getCallback().getClass().getName().startsWith("retrofit2.")) return true;
            }
        }
        return false;
    }

    @Test
    public void editNameGenderAndAvatar() throws Exception {
        MainActivity main = logIn();
        MeTest.children(main);
        main.findViewById(R.id.people_layout).performClick();
        // The intent is peeked so it can be handed back with the result at the end.
        Intent editIntent = shadowOf(main).peekNextStartedActivity();
        EditInfoActivity edit = follow(main);
        assertTrue(screenText(edit).contains("王建国"));
        assertTrue(!edit.findViewById(R.id.submit).isEnabled());

        edit.findViewById(R.id.name_container).performClick();
        waitFor(() -> true);
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.dialog_edit_content)).setText("王大国");
        nameDialog.findViewById(R.id.dialog_ok).performClick();
        edit.findViewById(R.id.gender_container).performClick();
        waitFor(() -> true);
        // Position 1 is the second gender entry, which the server stores as "F".
        pickInList(1);
        avatarFromCamera(edit);

        edit.findViewById(R.id.submit).performClick();
        waitFor(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("王大国", mServer.field("parent", 1, "name"));
        assertEquals("F", mServer.field("parent", 1, "sex"));
        String avatar = mServer.field("parent", 1, "avatar");
        assertTrue(avatar, avatar.startsWith("http://example-avatar-bucket.oss-cn-beijing.aliyuncs.com/"));
        // 上传的是裁剪后的（蓝色）图片
        byte[] uploaded = mServer.object(avatar.substring(avatar.lastIndexOf('/') + 1));
        int pixel = BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length).getPixel(5, 5);
        // Strong blue and almost no red prove the blue cropped file was uploaded, not the red
        // camera picture. The bounds leave room for JPEG error.
        assertTrue(Color.blue(pixel) > 200 && Color.red(pixel) < 50);

        shadowOf(main).receiveResult(editIntent, Activity.RESULT_OK, null);
        waitFor(() -> screenText(main).contains("王大国|账号：13800000000"));
    }

    @Test
    public void galleryAvatarUploadFailureAndUnsavedChanges() throws Exception {
        logIn();
        EditInfoActivity edit = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
        // 选中的文件不是图片：提示，不去裁剪
        File notImage = new File(edit.getCacheDir(), "notes.jpg");
        Files.write(notImage.toPath(), "not an image".getBytes());
        Intent pick = pickAvatar(edit, 1);
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notImage)));
        assertEquals("读取图片失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(edit).getNextStartedActivity());
        // 相册在 data 里给回图片的 uri
        pick = pickAvatar(edit, 1);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picked = Uri.fromFile(new File(edit.getCacheDir(), "gallery.jpg"));
        writeJpeg(picked, Color.GREEN);
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        crop(edit);
        assertTrue(edit.findViewById(R.id.submit).isEnabled());

        // 凭证到手后对象存储连不上：提示失败，进度框关闭，留在本页
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Ten rounds of a 50 ms sleep and an idle let replies to the main page's earlier requests
        // arrive and be handled, so replyQueued below does not mistake one of them for the token
        // reply.
        for (int i = 0; i < 10; i++) {  // the main page's own requests are answered first
            Thread.sleep(50);
            looper.idle();
        }
        // Clearing toasts means the wait below ends only on a toast raised after this submit.
        ShadowToast.reset();
        edit.findViewById(R.id.submit).performClick();
        // the token is in once its reply waits on the main thread; the upload starts when it is handled
        for (long end = System.currentTimeMillis() + 15_000; !replyQueued() && System.currentTimeMillis() < end; ) {
            Thread.sleep(5);
        }
        mServer.stop();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("上传图片失败", ShadowToast.getTextOfLatestToast());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        // The stored avatar keeps its earlier value because the failed upload never reached the
        // save.
        assertEquals("http://127.0.0.1:18086/files/p1.png", mServer.field("parent", 1, "avatar"));

        // 失败时本地头像已删：再提交只保存其余信息，头像不变
        mServer = new StandInServer();
        mServer.start(18086);
        logIn();
        edit.findViewById(R.id.submit).performClick();
        waitFor(edit::isFinishing);
        // RESULT_OK with the avatar unchanged shows the save went through without any avatar.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("http://127.0.0.1:18086/files/p1.png", mServer.field("parent", 1, "avatar"));

        // 有未保存的修改，返回时先问
        edit = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
        edit.findViewById(R.id.gender_container).performClick();
        waitFor(() -> true);
        pickInList(1);
        edit.onBackPressed();
        // Idling shows the dialog raised by the back press before it is read.
        looper.idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("信息已改变。确定不保存修改而退出吗？", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        assertTrue(!edit.isFinishing());
        ((AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        looper.idle();
        assertTrue(edit.isFinishing());
    }
}
