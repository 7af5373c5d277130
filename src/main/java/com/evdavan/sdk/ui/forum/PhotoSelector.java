/*
 * Lets the user add photos from the camera or the gallery and keeps each resulting local file path
 * in an in-memory list. The constructor builds a choice dialog whose first two items open the
 * camera or the gallery. Both start an activity for result with request code 8 or 9, so the
 * hosting Activity must forward those results to onActivityResult. There, camera shots and
 * file-path images are rotated by their stored degree, scaled to the screen and saved, while
 * document-provider images are copied locally as they are. clearPhotos deletes the saved files.
 */
package com.evdavan.sdk.ui.forum;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.core.content.FileProvider;

import com.evdavan.sdk.util.Logger2;
import com.evdavan.pay.storage.DataDirectories;
import com.evdavan.sdk.bean.FacialTicketResponse;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.ui.view.SelectDialog;
import com.evdavan.sdk.util.ClickCounter;
import com.evdavan.sdk.util.EmptyInputStream;
import com.evdavan.sdk.util.StreamUtil;
import com.evdavan.sdk.util.WelcomeToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 图片选择框
 *
 */
public final class PhotoSelector {

    /**
     * 选择图片来源
     *
     */
    public static final class PhotoSource {
        /**
         * Bit values: CAMERA is 1 and ALBUM is 1 << 1 = 2; dispatchSource compares them with ==,
         * so a combined value such as 3 opens nothing.
         */
        public static final int CAMERA = 0x1;
        public static final int ALBUM = CAMERA << 1;
        private static final int[] ALL = {CAMERA, ALBUM};

        protected PhotoSource() {
        }

    }

    private Context context;
    private SelectDialog dialog;
    private String[] options;
    /**
     * Target file named by openCamera and openAlbum; the camera result is read from it when
     * request code 8 returns.
     */
    private File pendingPhoto;
    /**
     * Local path of each added photo, in the order added.
     */
    private ArrayList<FacialTicketResponse> photos = new ArrayList<FacialTicketResponse>();

    /**
     * 构造方法
     *
     * @param context
     */
    public PhotoSelector(Context context) {
        this.context = context;
        // Three labels; the listener acts only on index 0 (camera) and 1 (album), so choosing the
        // third item starts nothing here.
        options = new String[3];
        options[0] = ResourceHelper.getPluginString(context, "PhotoSelect_1");
        options[1] = ResourceHelper.getPluginString(this.context, "PhotoSelect_2");
        options[2] = ResourceHelper.getPluginString(this.context, "PhotoSelect_3");

        dialog = new SelectDialog(this.context, options);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnItemSelectedListener(new SelectDialog.LibOnItemSelectedListener() {
            @Override
            public void onItemSelected(int which) {
                if (which == 0) {
                    // 拍照
                    openCamera();
                } else if (which == 1) {
                    // 从相册选择
                    openAlbum();
                }
            }
        });
    }

    public ArrayList<FacialTicketResponse> getPhotos() {
        return photos;
    }

    /**
     * 选择图片来源
     *
     * @param source PhotoSource.CAMERA 或 PhotoSource.ALBUM
     */
    public void selectSource(int source) {
        // The count limit of 7 is checked only here; dispatchSource and the dialog items start a
        // pick with no count check.
        if (photos.size() == 7) {
            WelcomeToast.show(context, ResourceHelper.getPluginString(context, "PhotoSelect_max_photo_limit"));
            return;
        }
        dispatchSource(source);
    }

    /**
     * @param source PhotoSource.CAMERA 或 PhotoSource.ALBUM
     */
    public void dispatchSource(int source) {
        if (source == PhotoSource.CAMERA) {
            openCamera();
        } else if (source == PhotoSource.ALBUM) {
            openAlbum();
        }
    }

    /**
     * 打开摄像头
     */
    public void openCamera() {
        try {
            // The file is only named here; the camera app writes into it through EXTRA_OUTPUT.
            pendingPhoto = new File(createImagePath());
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri fileUri = null;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                fileUri = FileProvider.getUriForFile(context,
                        context.getPackageName() + ".fileprovider",
                        pendingPhoto);
            } else {
                fileUri = Uri.fromFile(pendingPhoto);
            }
            // Request code 8 must match the camera branch of onActivityResult, and context must be
            // an Activity for the cast on the next line.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            ((Activity) context).startActivityForResult(intent, 8);
        } catch (ActivityNotFoundException e) {
            WelcomeToast.show(context, ResourceHelper.getPluginString(context, "PhotoSelect_no_camera"));
        }
    }

    /**
     * 打开相册
     */
    public void openAlbum() {
        try {
            pendingPhoto = new File(createImagePath());
            // ACTION_GET_CONTENT with CATEGORY_OPENABLE asks for an image that can be opened as a
            // stream; the result returns as code 9.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            intent.setType("image/*");
            ((Activity) context).startActivityForResult(intent, 9);
        } catch (ActivityNotFoundException e) {
            WelcomeToast.show(context, ResourceHelper.getPluginString(context, "PhotoSelect_no_album"));
        }
    }

    private String createImagePath() {
        // Uses seconds, not milliseconds: 1234567890123 ms gives 1234567890.jpg, so two paths made
        // in the same second are equal.
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        String name = now + ".jpg";
        return DataDirectories.getImageDir(context) + name;
    }

    public void onActivityResult(int requestCode, Intent data) {
        // Camera result: the file is processed in place (createNew false), and pendingPhoto's path
        // is added rather than processImage's return value.
        if (requestCode == 8) {
            if (pendingPhoto != null) {
                processImage(pendingPhoto.getAbsolutePath(), false);
                FacialTicketResponse photo = new FacialTicketResponse();
                photo.setPath(pendingPhoto.getAbsolutePath());
                photos.add(photo);
            }

        } else if (requestCode == 9) {
            String imagePath = null;
            if (data != null) {
                Uri uri = data.getData();
                // Three routes follow. A file: Uri naming a jpg, png, jpeg or gif file is used by
                // its path. A content: Uri whose host ends in ".documents" is copied to a local
                // file. Anything else is resolved to a file path through the MediaStore DATA
                // column.
                if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
                    Logger2.info("PhotoSelect", "get image from album, path:" + uri.getPath());
                    if (!TextUtils.isEmpty(ClickCounter.findMatch("file:.*\\.(jpg|png|jpeg|gif)",
                            uri.toString(), true))) {
                        addPhotoFromPath(uri.getPath());
                        return;
                    } else {
                        // 文档提供者的 content 地址先拷贝到本地文件
                        boolean isDocumentFile = uri.getHost() != null
                                && uri.getHost().endsWith(".documents");
                        isDocumentFile =
                                isDocumentFile && uri.toString().startsWith("content:");
                        if (isDocumentFile) {
                            // Copied images go straight into photos without processImage, so they
                            // are neither rotated nor scaled.
                            String path = copyUriToFile(uri);
                            FacialTicketResponse photo = new FacialTicketResponse();
                            photo.setPath(path);
                            photos.add(photo);
                            return;
                        }
                    }
                    String[] filePathColumns = {MediaStore.Images.Media.DATA};
                    Cursor c = context.getContentResolver().query(uri, filePathColumns, null, null,
                            null);
                    // A null cursor or an empty first row leaves imagePath null, which
                    // addPhotoFromPath turns into an error toast and no new entry.
                    if (c != null) {
                        int columnIndex = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        if (c.moveToFirst()) {
                            imagePath = c.getString(columnIndex);
                        }
                        c.close();
                    }
                }
            }

            addPhotoFromPath(imagePath);
        }
    }

    /**
     * Streams the Uri's content into a new image-directory file. newPath is set before the streams
     * open, so it is returned even if opening or copying fails.
     */
    private String copyUriToFile(Uri uri) {
        String newPath = null;
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            newPath = createImagePath();
            File f = new File(newPath);
            is = context.getContentResolver().openInputStream(uri);
            fos = new FileOutputStream(f);
            StreamUtil.copy(is, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return newPath;
    }

    /**
     * processImage returns "" or null on every failure; both fail the isEmpty test, so only a
     * saved image is added.
     */
    private void addPhotoFromPath(String imagePath) {
        String path = processImage(imagePath, true);
        if (!TextUtils.isEmpty(path)) {
            FacialTicketResponse photo = new FacialTicketResponse();
            photo.setPath(path);
            photos.add(photo);
        }
    }

    /**
     * Decodes the file scaled to the screen's pixel size, rotates it when the stored degree is
     * positive, and saves it over the source (createNew false) or to a fresh image path. Returns
     * "" for an empty path, and null when the file is missing or cannot be decoded, each after a
     * toast.
     */
    private String processImage(String path, boolean createNew) {
        String imagePath = null;
        if (TextUtils.isEmpty(path)) {
            WelcomeToast.show(context, ResourceHelper.getPluginString(context, "PhotoSelect_5"));
            return "";
        } else {
            File mFile = new File(path);
            if (mFile.exists()) {
                Logger2.log("filePath:" + path);
                int degree = EmptyInputStream.readDegree(path);
                Logger2.log("degree:" + degree);
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                Bitmap bitmap =
                        EmptyInputStream.decodeBitmap(mFile, metrics.widthPixels, metrics.heightPixels);
                Logger2.log("bitmap:" + bitmap);
                if (bitmap != null) {
                    if (degree > 0) {
                        bitmap = EmptyInputStream.rotateBitmap(degree, bitmap);
                    }
                    Logger2.log("bitmap:" + bitmap);
                    imagePath = createNew ? createImagePath() : path;
                    EmptyInputStream.saveBitmap(bitmap, imagePath);

                    // Recycled after saving because the bitmap is not used again here and its
                    // pixel memory is freed early.
                    if (bitmap.isRecycled() == false) {
                        bitmap.recycle();
                    }
                } else {
                    WelcomeToast.show(context, ResourceHelper.getPluginString(context, "PhotoSelect_5"));
                }

            } else {
                WelcomeToast.show(context, ResourceHelper.getPluginString(context, "PhotoSelect_6"));
            }
        }
        return imagePath;
    }

    /**
     * 删除本地保存的图片
     */
    public void clearPhotos() {
        // Deletes the files only; the photos list keeps its entries, so getPhotos still returns
        // the old paths afterwards.
        if (photos != null && photos.size() > 0) {
            for (FacialTicketResponse photo : photos) {
                File file = new File(photo.getPath());
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }
}
