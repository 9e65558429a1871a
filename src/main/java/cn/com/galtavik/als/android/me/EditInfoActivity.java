/*
 * Lets the signed-in parent change name, gender and avatar, starting from the values
 * AccountUtility holds and sending them to the server on submit. An avatar passes through several
 * files in turn, each held in mTempCameraPicUri: a camera capture or gallery pick is downsampled
 * and saved as a JPEG, cropped square by UCrop, then downsampled and saved again, which sets
 * mAvatarValid. On submit, a pending avatar first needs an OSS token, then an upload under a
 * random name whose public URL becomes mAvatarUrl, and only then updateInfo; without one,
 * updateInfo runs at once. onInfoChanged enables the submit button and makes back-press ask before
 * discarding edits; a successful update clears that flag and closes the screen with RESULT_OK.
 */
package cn.com.galtavik.als.android.me;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.galtavik.als.android.BaseStatusbarActivity;
import cn.com.galtavik.als.android.R;
import cn.com.galtavik.als.android.model.OssTokenModel;
import cn.com.galtavik.als.android.net.NetCallback;
import cn.com.galtavik.als.android.net.NetConnector;
import cn.com.galtavik.als.android.net.ResponseMsg;
import cn.com.galtavik.als.android.utility.AccountUtility;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.BinaryUtil;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

public final class EditInfoActivity extends BaseStatusbarActivity {
    /**
     * These codes and UCrop.REQUEST_CROP are told apart in onActivityResult, so a shared value
     * would send a result into the wrong branch.
     */
    private static final int REQ_CODE_CAMERA        = 100;
    private static final int REQ_CODE_GALLERY       = 200;

    @BindView(R.id.avatar)
    ImageView       mIvAvatar;
    @BindView(R.id.name)
    TextView        mTvName;
    @BindView(R.id.gender)
    ImageView       mIvGender;
    @BindView(R.id.account)
    TextView        mTvAccount;
    @BindView(R.id.submit)
    Button          mBtnSubmit;

    /**
     * Built on the first upload and then reused, so later uploads keep the credentials from the
     * first token.
     */
    private OSS                 mAliOss;
    /**
     * Holds the latest upload so onDestroy can cancel it if it is still running.
     */
    private OSSAsyncTask        mOssAsyncTask;

    /**
     * Set only when a cropped image has been saved; decides in onClickSubmit whether an upload
     * comes before updateInfo, and is cleared when the token request or the upload fails.
     */
    private boolean             mAvatarValid = false;
    /**
     * The current working image, replaced at each step: first the camera's FileProvider content
     * URI, then file URIs from saveBitmap, which is why deleteFile handles both schemes.
     */
    private Uri                 mTempCameraPicUri;
    private AvatarPickerAdapter mAvatarPickerAdapter;

    /**
     * Sent as the avatar in updateInfo; it stays the stored URL unless an upload succeeds and
     * replaces it with the public OSS address.
     */
    private String              mAvatarUrl;

    private String              mName;
    /**
     * True means male: it maps to "M" in updateInfo and to the male icons.
     */
    private boolean             mGender;
    private GenderAdapter       mGenderAdapter;

    /**
     * Requested before the picker opens because saveBitmap writes into the public DCIM folder.
     */
    private static final String[] REQUIRED_PERMISSIONS_PICK_IMAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    // 更改头像的步骤：
    // （1）获取OSS凭证，凭证被保存在OssTokenModel中
    // （2）根据凭证信息构建阿里云OSS客户端
    // （3）图片上传服务器
    // （4）上传成功后到服务器更新父母信息

    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        setTitleInternal("编辑");

        // The edit state starts as the stored account values, so a submit without edits resends
        // them unchanged.
        mName = AccountUtility.getAccountName();
        mGender = AccountUtility.getAccountGender();
        mAvatarUrl = AccountUtility.getAccountAvatar();

        // The default head drawable is shown while the stored avatar loads and if loading fails.
        Glide.with(this).load(mAvatarUrl).apply(RequestOptions.circleCropTransform()
                .placeholder(R.drawable.default_head_parent)
                .error(R.drawable.default_head_parent))
                .into(mIvAvatar);

        mTvName.setText(mName);
        // Uses the small icons, while a choice in the gender dialog switches to the big variants.
        mIvGender.setImageResource(mGender ? R.mipmap.ic_male : R.mipmap.ic_female);
        mTvAccount.setText(AccountUtility.getAccountPhone());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mOssAsyncTask != null) {
            mOssAsyncTask.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed camera, gallery or crop result is dropped and leaves the current
        // state as it was.
        if (resultCode != RESULT_OK) {
            return;
        }

        // The full-size capture is decoded at reduced size, the capture file is deleted whether or
        // not decoding worked, and the smaller copy becomes the crop source; a null from
        // saveBitmap means decoding or writing failed.
        if (requestCode == REQ_CODE_CAMERA) {
            final Bitmap bitmap = getThumbnail(mTempCameraPicUri);
            deleteFile(mTempCameraPicUri);
            final Uri fileUri = saveBitmap(bitmap);
            if (fileUri == null) {
                showToast("拍照失败");
                return;
            } else {
                mTempCameraPicUri = fileUri;
            }
            cropImage();
        } else if (requestCode == UCrop.REQUEST_CROP && data != null && data.getExtras() != null) {
            // 删除旧照片
            deleteFile(mTempCameraPicUri);

            // The crop output is downsampled and saved once more, then deleted, so only the
            // resaved file remains as the pending avatar; if saving fails the method returns with
            // no toast and nothing is marked changed.
            final Uri output = UCrop.getOutput(data);
            final Bitmap bitmap = getThumbnail(output);
            final Uri fileUri = saveBitmap(bitmap);
            deleteFile(output);
            if (fileUri == null) {
                return;
            }

            mTempCameraPicUri = fileUri;
            // Marks the avatar for upload on the next submit and enables the submit button.
            mAvatarValid = true;
            onInfoChanged();

            // The local file is shown right away by its path, before any upload.
            Glide.with(EditInfoActivity.this).load(mTempCameraPicUri.getEncodedPath())
                    .apply(RequestOptions.circleCropTransform()
                            .placeholder(R.drawable.default_head_parent)
                            .error(R.drawable.default_head_parent))
                    .into(mIvAvatar);

            // 图片需要等点击提交按钮时才上传到OSS服务器，上传完成后再向服务器提交更新信息的请求
            // 因为此时同时也可能需要更新昵称、性别等信息，所以分开上传会效率低，而且用户体验也非常不好。
        } else if (requestCode == REQ_CODE_GALLERY) {
            if (data == null) {
                return;
            }
            final Uri selectedImageUri = data.getData();
            // The picked image is copied to a file of its own, because the crop branch deletes
            // whatever mTempCameraPicUri points at and must not remove the user's gallery image.
            final Uri fileUri = contentUriToFileUri(selectedImageUri);
            if (fileUri == null) {
                showToast("读取图片失败");
                return;
            }
            mTempCameraPicUri = fileUri;
            cropImage();
        }
    }

    @Override
    public void onBackPressed() {
        // OK calls super.onBackPressed directly so the dialog does not open again; updateInfo
        // clears mInfoChanged before it calls onBackPressed, so a saved screen closes without
        // asking.
        if (mInfoChanged) {
            new AlertDialog.Builder(this)
                    .setMessage("信息已改变。确定不保存修改而退出吗？")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            EditInfoActivity.super.onBackPressed();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .show();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.avatar)
    void onClickSetAvatar() {
        // The single Boolean is true only if the permission was granted; a refusal does nothing
        // and shows no message.
        new RxPermissions(this)
                .request(REQUIRED_PERMISSIONS_PICK_IMAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            showAvatarPicker();
                        }
                    }
                });
    }

    @OnClick(R.id.name_container)
    void onClickEditName() {
        // The entered text is taken as it stands, empty input included; Cancel or dismissing the
        // dialog leaves mName unchanged.
        final View popupView = View.inflate(this, R.layout.dialog_edit_layout, null);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(popupView)
                .setCancelable(true)
                .show();

        final TextView tvTitle = popupView.findViewById(R.id.dialog_title);
        tvTitle.setText("编辑姓名");
        final EditText etInputView = popupView.findViewById(R.id.dialog_edit_content);
        final Button btnCancel = popupView.findViewById(R.id.dialog_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        final Button btnOk = popupView.findViewById(R.id.dialog_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mName = etInputView.getText().toString();
                mTvName.setText(mName);
                onInfoChanged();
                dialog.dismiss();
            }
        });
    }

    @OnClick(R.id.gender_container)
    void onClickEditGender() {
        final View dialogView = View.inflate(this, R.layout.dialog_list_layout, null);

        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .setCancelable(true)
                .show();

        final ListView listView = dialogView.findViewById(R.id.dialog_list);
        // Created once and reused each time the dialog opens.
        if (mGenderAdapter == null) {
            mGenderAdapter = new GenderAdapter();
        }
        listView.setAdapter(mGenderAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row 0 is "男" in GenderAdapter, so position 0 gives true (male) and any other row
                // gives false.
                mGender = i == 0;
                mIvGender.setImageResource(mGender ? R.mipmap.ic_male_big : R.mipmap.ic_female_big);
                onInfoChanged();
                dialog.dismiss();
            }
        });
    }

    @OnClick(R.id.submit)
    void onClickSubmit() {
        // The progress dialog is closed by whichever callback ends the chain: updateInfo's success
        // or failure, a token failure, or an upload failure.
        showProgressDialog();

        // With a pending avatar the chain is getOssToken, ossUpload, then updateInfo; otherwise
        // the current mAvatarUrl is sent straight away.
        if (mAvatarValid) {
            getOssToken();
        } else {
            updateInfo();
        }
    }

    private void updateInfo() {
        // On success the name and gender are stored locally; the avatar URL was already stored by
        // the upload callback, so it is saved even if this request fails.
        mNetCall = NetConnector.updateParentInfo(
                mGender ? "M" : "F",
                mName, mAvatarUrl,
                new NetCallback<ResponseMsg>() {
                    @Override
                    public void onSuccess(ResponseMsg responseMsg) {
                        AccountUtility.saveAccountName(mName);
                        AccountUtility.saveAccountGender(mGender);

                        dismissProgressDialog();

                        // Cleared before onBackPressed so the unsaved-changes dialog is skipped,
                        // and RESULT_OK tells the caller the profile changed.
                        mInfoChanged = false;
                        setResult(RESULT_OK);
                        onBackPressed();
                    }

                    @Override
                    public void onFailure(String message) {
                        dismissProgressDialog();
                        showToast(message);
                    }
                });
    }

    /**
     * Set only through onInfoChanged and cleared only after a successful update.
     */
    private boolean     mInfoChanged;
    private void onInfoChanged() {
        mInfoChanged = true;
        mBtnSubmit.setEnabled(true);
    }

    /**
     * The dialog is dismissed before camera or gallery starts; row 0 is camera, matching
     * AvatarPickerAdapter's order.
     */
    private void showAvatarPicker() {
        final View dialogView = View.inflate(this, R.layout.dialog_list_layout, null);

        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .setCancelable(true)
                .show();

        final ListView listView = dialogView.findViewById(R.id.dialog_list);
        if (mAvatarPickerAdapter == null) {
            mAvatarPickerAdapter = new AvatarPickerAdapter();
        }
        listView.setAdapter(mAvatarPickerAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                dialog.dismiss();
                if (i == 0) {
                    selectAvatarFromCamera();
                } else {
                    selectAvatarFromGallery();
                }
            }
        });
    }

    private void selectAvatarFromCamera() {
        // The capture goes to a new file in the app's external pictures folder, passed to the
        // camera as a FileProvider content URI; the authority must match the provider declared in
        // the manifest or getUriForFile throws.
        final File file = createImageFile();
        if (file == null) {
            showToast("拍照错误");
            return;
        }
        mTempCameraPicUri = FileProvider.getUriForFile(this, "com.parent.camera.fileprovider", file);
        final Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, mTempCameraPicUri);
        startActivityForResult(capture, REQ_CODE_CAMERA);
    }

    private File createImageFile() {
        // createTempFile inserts random digits between this prefix and ".jpg", so two calls in the
        // same millisecond still get different files; any IOException yields null.
        final String imageFileName = String.valueOf(System.currentTimeMillis());
        try {
            return File.createTempFile(imageFileName, ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decodes in two passes: the first reads only the dimensions, and the second decodes at a
     * reduced size; the stream is opened again because the first decode consumed it, and -1
     * dimensions mean the data is not a decodable image.
     */
    private Bitmap getThumbnail(Uri uri) {
        Bitmap bitmap;
        try {
            InputStream input = getContentResolver().openInputStream(uri);
            BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
            onlyBoundsOptions.inJustDecodeBounds = true;
            onlyBoundsOptions.inDither = true; //optional
            onlyBoundsOptions.inPreferredConfig = Bitmap.Config.RGB_565;//optional
            BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
            if (input == null) {
                return null;
            }
            input.close();

            if ((onlyBoundsOptions.outWidth == -1) || (onlyBoundsOptions.outHeight == -1)) {
                return null;
            }

            // The longer side is divided by 1920 with integer division, then inSampleSize is that
            // ratio rounded down to a power of two: 4000x3000 gives 4000/1920 = 2 and a 2000x1500
            // bitmap, while 6000 gives 3, rounded to 2, and a 3000-pixel long side; sides of 1920
            // or less keep ratio 1.
            final int originalSize = (onlyBoundsOptions.outHeight > onlyBoundsOptions.outWidth) ? onlyBoundsOptions.outHeight : onlyBoundsOptions.outWidth;
            int whRatio = originalSize > 1920 ? originalSize / 1920 : 1;

            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            // 按比例降低分辨率，使长边不超过约1920像素
            bitmapOptions.inSampleSize = getPowerOfTwoForSampleRatio((double) whRatio);
            bitmapOptions.inDither = true; //optional
            bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;//optional
            input = getContentResolver().openInputStream(uri);
            if (input == null) {
                return null;
            }
            bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return bitmap;
    }

    /**
     * Floors the ratio and keeps its highest set bit, so 3.0 gives 2, 5.0 gives 4, and anything
     * below 1 gives 0, which is mapped to 1.
     */
    private static int getPowerOfTwoForSampleRatio(final double ratio) {
        final int k = Integer.highestOneBit((int) Math.floor(ratio));
        if (k == 0) return 1;
        return k;
    }

    private Uri saveBitmap(Bitmap bitmap) {
        // An image that could not be decoded gives no file.
        if (bitmap == null) {
            return null;
        }
        final String picFolder = Environment.DIRECTORY_DCIM;
        // The file goes into the public DCIM folder; createNewFile returns false when the name
        // exists, so a new millisecond name is tried until an unused one is created.
        File destDir = new File(Environment.getExternalStorageDirectory(), picFolder);
        File bitmapFile;
        try {
            do {
                bitmapFile = new File(destDir, System.currentTimeMillis() + ".jpg");
            } while (!bitmapFile.createNewFile());

            FileOutputStream fos = new FileOutputStream(bitmapFile);
            // JPEG at quality 90; any IOException while writing makes the method return null.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return Uri.fromFile(bitmapFile);
    }

    /**
     * Crops mTempCameraPicUri into a new temp file, square and at most 500x500 pixels; the result
     * returns to onActivityResult under UCrop.REQUEST_CROP.
     */
    private void cropImage() {
        final UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(true);
        // All gestures are allowed on each of the three tabs, since the bottom controls for
        // switching are hidden.
        options.setAllowedGestures(UCropActivity.ALL, UCropActivity.ALL, UCropActivity.ALL);

        //编辑界面工具条颜色
        options.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        //编辑界面状态栏颜色
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        //编辑界面标题
        options.setToolbarTitle("双指缩放旋转");

        UCrop.of(mTempCameraPicUri, Uri.fromFile(createImageFile()))
                .withAspectRatio(1, 1)
                .withMaxResultSize(500, 500)
                .withOptions(options)
                .start(this);
    }

    private void selectAvatarFromGallery() {
        // Any image type is accepted; the result carries a content URI that onActivityResult
        // copies to a file.
        final Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, REQ_CODE_GALLERY);
    }

    private Uri contentUriToFileUri(Uri uri) {
        try {
            InputStream input = getContentResolver().openInputStream(uri);
            // Decodes the full image without downsampling; if the data cannot be decoded,
            // saveBitmap gets null and returns null, which the caller reports as a read failure.
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            if (input == null) {
                return null;
            }
            input.close();
            return saveBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void deleteFile(Uri uri) {
        // A content URI (the camera's file-provider URI) is deleted through its provider; any
        // other URI's encoded path is taken as a file path. A failed delete is only logged.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
                ? getContentResolver().delete(uri, null, null) == 0
                : !new File(uri.getEncodedPath()).delete()) {
            Log.e("EditInfoActivity", "failed to delete file = " + uri);
        }
    }

    /**
     * Row order matters: showAvatarPicker treats position 0 as camera and any other row as
     * gallery.
     */
    private class AvatarPickerAdapter extends BaseAdapter {
        private final String[] NAMES = {
                "拍照", "相册"
        };

        @Override
        public int getCount() {
            return NAMES.length;
        }

        @Override
        public String getItem(int i) {
            return NAMES[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @SuppressLint("ViewHolder")
        @NonNull
        @Override
        public View getView(int i, @Nullable View view, @NonNull ViewGroup viewGroup) {
            // A new row is inflated on each call instead of reusing the given view; it uses the
            // gender row layout with no icon.
            final View iv = View.inflate(EditInfoActivity.this, R.layout.gender_list_dialog_item_view, null);
            final TextView itemTv = iv.findViewById(R.id.text1);
            itemTv.setText(NAMES[i]);
            return iv;
        }
    }

    private void getOssToken() {
        mNetCall = NetConnector.getOssToken(new NetCallback<OssTokenModel>() {
            @Override
            public void onSuccess(OssTokenModel ossTokenModel) {
                // A missing model or credentials only shows a toast; mAvatarValid stays true, so
                // the next submit asks for a token again.
                if (ossTokenModel == null || ossTokenModel.getCredentials() == null) {
                    dismissProgressDialog();
                    showToast("上传失败");
                } else {
                    final OssTokenModel.Credentials credentials = ossTokenModel.getCredentials();
                    // The access key ID, secret and security token form an STS credential provider
                    // for the client, then the current working file is uploaded by its path.
                    initAliOss(credentials.getAccessKeyId(), credentials.getAccessKeySecret(), credentials.getSecurityToken());
                    ossUpload(mTempCameraPicUri.getEncodedPath());
                }
            }

            @Override
            public void onFailure(String message) {
                dismissProgressDialog();
                showToast(message);
                // On token failure the local avatar file is deleted, and a new submit leaves
                // the avatar as it was.
                deleteFile(mTempCameraPicUri);
                mAvatarValid = false;
            }
        });
    }

    private static final String ALI_END_POINT           = "oss-cn-beijing.aliyuncs.com";
    /**
     * The bucket is both the upload target and the first label of the public avatar host.
     */
    private static final String ALI_BUCKET              = "example-avatar-bucket";
    /**
     * Does nothing once a client exists; the first build allows 10-second timeouts, one request at
     * a time and two retries.
     */
    private void initAliOss(String aliAccessKey, String aliSecretKey, String securityToken) {
        if (mAliOss == null) {
            OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(aliAccessKey, aliSecretKey, securityToken);
            //该配置类如果不设置，会有默认配置，具体可看该类
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(10000); // 连接超时，默认15秒
            conf.setSocketTimeout(10000); // socket超时，默认15秒
            conf.setMaxConcurrentRequest(1); // 最大并发请求数，默认5个
            conf.setMaxErrorRetry(2); // 失败后最大重试次数，默认2次
            OSSLog.enableLog();

            // 上传地址取自设置 oss_endpoint，ALI_END_POINT 只用于拼出头像的公开地址
            mAliOss = new OSSClient(getApplicationContext(), getString(R.string.oss_endpoint), credentialProvider, conf);
        }
    }

    private void ossUpload(String filePath) {
        try {
            ObjectMetadata objectMetadata = new ObjectMetadata();
            // The Content-MD5 header is computed from the file, so the server can reject a body
            // that does not match; reading the file can throw the IOException handled below.
            objectMetadata.setContentMD5(BinaryUtil.calculateBase64Md5(filePath));
            // A random UUID with its hyphens removed plus ".jpg", so each upload makes a new
            // object instead of overwriting an old one.
            String fileName = UUID.randomUUID().toString().replaceAll("-", "") + ".jpg";
            PutObjectRequest putObjectRequest = new PutObjectRequest(ALI_BUCKET, fileName, filePath, objectMetadata);
            mOssAsyncTask = mAliOss.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    deleteFile(mTempCameraPicUri);
                    mAvatarUrl = String.format("http://%s.%s/%s", ALI_BUCKET, ALI_END_POINT, request.getObjectKey());

                    AccountUtility.saveAccountAvatar(mAvatarUrl);

                    // updateInfo touches views and dialogs, so it is posted to mHandler, which was
                    // created with the activity on the main thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateInfo();
                        }
                    });
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    // Either exception may be null, depending on whether the failure was local or
                    // reported by the service.
                    if (clientException != null) {
                        clientException.printStackTrace();
                    }
                    if (serviceException != null) {
                        serviceException.printStackTrace();
                    }

                    deleteFile(mTempCameraPicUri);

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The avatar is dropped, so a new submit saves only name and gender
                            // unless another image is cropped.
                            mAvatarValid = false;
                            dismissProgressDialog();
                            showToast("上传图片失败");
                        }
                    });
                }
            });
        } catch (IOException e) {
            // A file that cannot be read for the MD5 is treated like a failed upload, but here on
            // the calling thread and with the file left in place.
            e.printStackTrace();
            mAvatarValid = false;
            dismissProgressDialog();
            showToast("上传图片失败");
        }
    }

    // 性别选择列表的适配器
    private class GenderAdapter extends BaseAdapter {
        /**
         * Order must stay male then female, because the item click maps position 0 to male; ICONS
         * is indexed in parallel.
         */
        private final String[]      NAMES = {"男", "女"};
        @DrawableRes
        private final Integer[]     ICONS = {
                R.mipmap.ic_male,
                R.mipmap.ic_female
        };

        @Override
        public int getCount() {
            return NAMES.length;
        }

        @Override
        public String getItem(int i) {
            return NAMES[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @SuppressLint("ViewHolder")
        @NonNull
        @Override
        public View getView(int i, @Nullable View view, @NonNull ViewGroup viewGroup) {
            final View iv = View.inflate(EditInfoActivity.this, R.layout.gender_list_dialog_item_view, null);
            final TextView itemTv = iv.findViewById(R.id.text1);
            itemTv.setText(NAMES[i]);
            // From API 17 the icon goes on the start side, so it sits on the right in
            // right-to-left layouts; older versions always put it on the left.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                itemTv.setCompoundDrawablesRelativeWithIntrinsicBounds(ICONS[i], 0, 0, 0);
            } else {
                itemTv.setCompoundDrawablesWithIntrinsicBounds(ICONS[i], 0, 0, 0);
            }
            // 9 dp is converted to pixels for the screen density and truncated, e.g. 18 px at
            // density 2.0 and 13 px at 1.5.
            itemTv.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9, getResources().getDisplayMetrics()));
            return iv;
        }
    }

    @Override
    protected boolean shouldBack() {
        return true;
    }
}
