/*
 * Activity base that gets an image from the camera, the gallery or an ID-card camera screen,
 * optionally crops it, and hands the decoded Bitmap to controalBitMap. goChosepicture shows a
 * chooser dialog whose buttons ask, through checkpremission, for camera and storage permission
 * (camera path) or storage permission (gallery path), then launch the matching activity. imgFile
 * is shared state: it is set to a fresh file before each capture or crop and read again in
 * onActivityResult. That method dispatches on the request code and may start a crop before the
 * final decode.
 */
package com.sylarix.merchant.base;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.sylarix.merchant.R;
import com.sylarix.merchant.utils.DialogSureOrCancel;
import com.sylarix.merchant.utils.DialogWindow;
import com.sylarix.merchant.utils.FileUtil;
import com.sylarix.merchant.utils.StringUtil;
import com.sylarix.merchant.utils.SystemPhotoUtils;

import java.io.File;
import java.io.FileNotFoundException;

public abstract class SystemImgActivity extends BaseAuthorityActivity {

    /**
     * First argument to FileUtil.getFile for every image file created here.
     */
    protected static final String ICON = "icon";
    protected File imgFile;
    /**
     * Request codes 300, 200, 100 and 400 tell onActivityResult which launch returned: gallery
     * pick, cropImg, camera capture and cropImage.
     */
    protected static final int ACTION_PHOTO = 300;
    protected static final int REQUEST_CROP = 200;
    protected static final int REQUEST_CAMARE = 100;
    protected static final int PHORO_CROP = 400;
    protected DialogWindow dialogLoading;
    private DialogSureOrCancel permissionDialog;

    public static final int CAMERA_PERMISSION_CODE = 1;
    public static final int SDCARD_PERMISSION_CODE = 2;
    public static final int PHOTO_PERMISSION_CODE = 3;
    /**
     * Chooser mode from the latest goChosepicture call: 1 is the front ID card, 2 the back ID
     * card, and anything else the plain camera.
     */
    private int type_card;
    private static final int REQUEST_CODE_CAMERA = 0x66;

    protected void openCameraPermission(int type) {

        // Storage permission is asked only after camera permission succeeds; a denial at either
        // step does nothing.
        checkpremission(CAMERA_PERMISSION, new PermissionCallback() {
            @Override
            public void success() {
                checkpremission(MSDCARDPERMISSION, new PermissionCallback() {
                    @Override
                    public void success() {
                        if (type == 1) {
                            goIDCardFrontCamera();

                        } else if (type == 2) {
                            goIDCardBackCamera();
                        } else {
                            openCamera();
                        }
                    }

                    @Override
                    public void failure() {

                    }
                });
            }

            @Override
            public void failure() {
            }
        });
    }

    protected void openCamera() {
        // A millisecond timestamp name gives each capture its own file; if the file is null,
        // nothing is launched.
        imgFile = FileUtil.getFile(ICON, System.currentTimeMillis() + ".jpg");
        if (null != imgFile) {
            Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes the full photo to this URI, and onActivityResult reads imgFile
            // back for REQUEST_CAMARE.
            i.putExtra(MediaStore.EXTRA_OUTPUT, getUriFromFile(imgFile));
            startActivityForResult(i, REQUEST_CAMARE);
            if (dialogLoading != null) {
                dialogLoading.dismiss();
            }
        }
    }

    protected void goIDCardFrontCamera() {
        Intent intent = new Intent(this, CameraActivity.class);
        // Both ID-card screens write to the same IDCard.jpg, so a later capture replaces an
        // earlier one; results return under REQUEST_CODE_CAMERA.
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                FileUtil.getFile(ICON, "IDCard.jpg").getAbsolutePath());
        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    protected void goIDCardBackCamera() {
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                FileUtil.getFile(ICON, "IDCard.jpg").getAbsolutePath());
        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_BACK);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);

    }

    public File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "idcard.jpg");
    }

    public Uri getImageContentUri(File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return getContentResolver()
                        .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    public Uri getUriFromFile(File file) {
        if (file == null) {
            throw new NullPointerException();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(getApplicationContext(),
                    "com.sylarix.merchant.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    protected void goChosepicture(final View view, int type_card) {
        this.type_card = type_card;
        // The chooser is built and its listeners attached only on the first call; later calls
        // reuse and show it. The listeners read this.type_card, so the mode from the latest call
        // is used.
        if (dialogLoading == null) {
            dialogLoading = new DialogWindow(this);
            ViewGroup con = dialogLoading.loading(R.layout.diaolog_camare_item);
            // Expects the layout's first child to hold the option views; each child gets the same
            // listener, which dispatches by id, and any other id only closes the dialog.
            ViewGroup ll = (ViewGroup) con.getChildAt(0);
            for (int i = 0; i < ll.getChildCount(); i++) {
                View child = ll.getChildAt(i);
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogLoading.dismiss();
                        switch (view.getId()) {
                            case R.id.camera:
                                openCameraPermission(SystemImgActivity.this.type_card);// 打开摄像头
                                break;
                            case R.id.photo:
                                openPhotoPermission();// 打开相册
                                break;
                        }
                    }
                });
            }
        }
        dialogLoading.show();
    }

    protected void openPhotoPermission() {
        checkpremission(MSDCARDPERMISSION, new PermissionCallback() {

            @Override
            public void success() {
                openPhoto();
            }

            @Override
            public void failure() {

            }
        });
    }

    protected void openPhoto() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // On API 24 and up, a FileProvider output URI with read and write grants is attached, and
        // if the file can't be made nothing is launched. onActivityResult reads only
        // data.getData() for this request.
        if (Build.VERSION.SDK_INT >= 24) {
            imgFile = FileUtil.getFile(ICON, System.currentTimeMillis() + ".jpg");
            if (imgFile != null) {
                photoPickerIntent.putExtra(MediaStore.EXTRA_OUTPUT, getUriFromFile(imgFile));
                photoPickerIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                photoPickerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                return;
            }
        }
        startActivityForResult(photoPickerIntent, ACTION_PHOTO);
    }

    protected Bitmap setScaleBitmap(Bitmap bitmap, int multiple) {
        if (null != bitmap) {
            // Integer division: 1200x900 with multiple 3 gives 400x300. The input bitmap is
            // recycled, so callers must use only the returned one, and multiple 0 throws
            // ArithmeticException.
            int newW = bitmap.getWidth() / multiple;
            int newH = bitmap.getHeight() / multiple;
            Bitmap bitmap2 = zoomBitmap(bitmap, newW, newH);
            bitmap.recycle();
            return bitmap2;
        }
        return null;
    }

    // 对图片进行压缩的方法

    protected Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Scale factors are target over source, so 800x600 to 400x300 gives 0.5 and 0.5; the last
        // createBitmap argument turns on filtering.
        float scaleWidht = ((float) w / width);
        float scaleHeight = ((float) h / height);
        matrix.postScale(scaleWidht, scaleHeight);
        Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return newbmp;
    }

    protected void cropImage(Uri uri) {
        // Crop output goes to a new file; its result arrives as PHORO_CROP and is read back
        // through the same URI.
        imgFile = FileUtil.getFile(ICON, System.currentTimeMillis() + ".jpg");
        if (imgFile != null) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // Asks for a 1:1 crop at 800x800 pixels, and return-data false asks the cropper to
            // write to EXTRA_OUTPUT rather than return the image in the intent.
            intent.putExtra("outputX", 800);
            intent.putExtra("outputY", 800);
            intent.putExtra("return-data", false);
            // The output extra is a Uri for the File, with read and write grants.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriFromFile(imgFile));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);
            startActivityForResult(intent, PHORO_CROP);
        }
    }

    protected void cropImg(Uri uri) {
        try {
            final Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("scale", "true");
            intent.putExtra("crop", "true");
            intent.putExtra("scaleUpIfNeeded", true);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 700);
            intent.putExtra("outputY", 700);
            // Output goes to the current imgFile as a file URI, so the decode under REQUEST_CROP
            // reads that same file.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imgFile));
            startActivityForResult(intent, REQUEST_CROP);
        } catch (ActivityNotFoundException e) {
            // The dialog is created and initialised once, then shown.
            if (permissionDialog == null) {
                permissionDialog = new DialogSureOrCancel(this);
                permissionDialog.init(getString(R.string.prompt),
                        getString(R.string.clipping_function_is_not_supported), null);
            }
            permissionDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CAMARE:
                if (resultCode == RESULT_OK) {
                    // The capture landed in imgFile; its MediaStore content URI is cropped and the
                    // result written back to imgFile.
                    Uri uri = getImageContentUri(imgFile);
                    cropImg(uri);
                }
                break;
            case ACTION_PHOTO:
                if (data != null) {
                    // A new target file is made before the path check, so the crop of a large pick
                    // writes here; a null file ends handling.
                    imgFile = FileUtil.getFile(ICON, System.currentTimeMillis() + ".jpg");
                    if (imgFile == null) {
                        return;
                    }
                    Uri selectedImage = data.getData();
                    String SeletedImagePath = SystemPhotoUtils.getImageAbsolutePath(this,
                            selectedImage);
                    if (!StringUtil.isEmpty(SeletedImagePath)) {
                        File compressedImage = new File(SeletedImagePath);

                        // Picks under 100*1024 = 102400 bytes are decoded as they are, with
                        // imgFile replaced by the picked file; larger ones are cropped to 700x700
                        // first.
                        if (compressedImage.length() < 100 * 1024) {
                            imgFile = compressedImage;
                            Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                            controalBitMap(bitmap);

                        } else {
                            cropImg(getImageContentUri(compressedImage));
                        }
                    }
                }
                break;
            case REQUEST_CROP:
                if (resultCode == RESULT_OK) {
                    // BitmapFactory.decodeFile returns null if the file can't be decoded, and
                    // controalBitMap receives that null as is.
                    Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                    controalBitMap(bitmap);
                }
                break;
            case PHORO_CROP:
                try {
                    // Reads through the same FileProvider or file URI that cropImage gave as
                    // output; a missing file is only logged.
                    Bitmap bit = BitmapFactory.decodeStream(
                            getContentResolver().openInputStream(getUriFromFile(imgFile)));
                    controalBitMap(bit);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Receives the final image, which may be null when decoding fails.
     */
    protected abstract void controalBitMap(Bitmap bitmap);
}
