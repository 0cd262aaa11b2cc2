/*
 * Shows the images passed in the launching Intent in a swipeable full-screen pager, starting at a
 * given index, with a page counter and a save button. The activity reads the "data" URI list and
 * the "index" extra and builds one ImageFragment per page through an adapter. The adapter records
 * the page on screen as currentFragment, so back presses and image-view callbacks can run that
 * fragment's dismiss animation before the activity finishes. Each fragment first loads a 300x300
 * Glide image and then hands its URI to GalleryUtils.loadImage. Saving uses the pager's current
 * item and needs storage permission before API 33, routed through PermissionMediator.
 */
package com.bytedance.ttgame.module.webview.gallery.widget;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.ttgame.framework.module.util.PermissionMediator;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.ICoreInternalService;
import com.bytedance.ttgame.module.webview.R;
import com.ixigua.touchtileimageview.FixScrollJumpViewPager;
import com.ixigua.touchtileimageview.TouchTileImageView;
import com.ixigua.touchtileimageview.j;
import com.ixigua.touchtileimageview.l;
import com.ixigua.touchtileimageview.m;

import gsdk.impl.webview.DEFAULT.BaseActivity;
import gsdk.impl.webview.DEFAULT.GalleryUtils;
import gsdk.impl.webview.DEFAULT.ImageFragmentAdapter;
import gsdk.impl.webview.DEFAULT.FileDownloader;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * 图片浏览页面
 */
public class GalleryViewPagerActivity extends BaseActivity {
    /**
     * Static, so it is shared by every instance of this activity; onDestroy resets it to null.
     */
    public static m tileCallback;
    private FixScrollJumpViewPager viewPager;
    private TextView pageTitle;
    private TextView saveButton;
    private ArrayList<Uri> imageUris;
    private int index;
    private View rootView;
    private ImageFragment currentFragment;
    /**
     * Stays true until the adapter creates the fragment for the starting index, so only that one
     * fragment is built with the open animation and pages created later never are.
     */
    private boolean entranceAnimationPending = true;
    private OnBackPressedCallback backPressedCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        // Registered through addCallback(this, ...), so the dispatcher ties the callback to this
        // activity's lifecycle; onDestroy also removes it explicitly.
        registerBackCallback();

        rootView = this.findViewById(R.id.root);
        viewPager = findViewById(R.id.view_pager);
        pageTitle = findViewById(R.id.page_title);
        saveButton = findViewById(R.id.save_image);
        
        saveButton.setOnClickListener(v -> saveCurrentImage());
        
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23, so older devices keep the default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //设置状态栏背景全透明
            getWindow().getDecorView().setSystemUiVisibility(
                    getWindow().getDecorView().getSystemUiVisibility()
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        Intent intent = getIntent();
        // Null if the extra is missing; getCount then reports zero pages and the title is hidden.
        imageUris = intent.getParcelableArrayListExtra("data");
        index = intent.getIntExtra("index", 0);

        // Starts fully opaque; the image view's fraction callback lowers this later.
        setBackgroundAlpha(255);
        // A counter only makes sense for two or more images; for example, index 0 with 3 URIs
        // shows "1/3".
        if (imageUris != null && imageUris.size() >= 2) {
            pageTitle.setText(String.format("%d/%d", index + 1, imageUris.size()));
        } else {
            pageTitle.setVisibility(View.GONE);
        }
        viewPager.setAdapter(new ImageFragmentAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                boolean animateOpen = false;
                // For example, with index 2 the first call to getItem(2) gets animateOpen true and
                // clears the flag, so a later getItem(2) after the page is recreated returns a
                // fragment that does not animate.
                if (entranceAnimationPending && index == position) {
                    animateOpen = true;
                }
                ImageFragment imageFragment = ImageFragment.newInstance(imageUris.get(position), animateOpen);
                if (animateOpen) {
                    entranceAnimationPending = false;
                }
                return imageFragment;
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                super.setPrimaryItem(container, position, object);
                // The pager calls this for the page on screen, and getItem only ever returns
                // ImageFragment, so the cast holds; dismissGallery reads this field.
                currentFragment = (ImageFragment) object;
            }

            @Override
            public int getCount() {
                return imageUris != null ? imageUris.size() : 0;
            }
        });
        viewPager.addOnPageChangeListener(new FixScrollJumpViewPager.e() {
             @Override
             public void a(int position) {
                 // Rewrites the counter with the new position plus one, matching the initial
                 // "index + 1" format.
                 if (imageUris != null)
                     pageTitle.setText(String.format("%d/%d", position + 1, imageUris.size()));
             }

             @Override
             public void a(int position, float positionOffset, int positionOffsetPixels) {}

             @Override
             public void b(int state) {}
        });
        // Runs after the adapter is set, so the first getItem call for this position sees
        // entranceAnimationPending still true.
        viewPager.setCurrentItem(index);
    }

    @Override
    protected void onDestroy() {
        unregisterBackCallback();
        super.onDestroy();
        // Cleared only after the superclass teardown has run.
        tileCallback = null;
    }

    private void requestDismiss() {
        dismissGallery();
    }

    /**
     * Before the pager has reported a primary page there is no fragment to animate, so the
     * activity finishes at once; otherwise the fragment finishes it when its animation completes.
     */
    private void dismissGallery() {
        if (currentFragment != null) {
            currentFragment.animateDismiss();
        } else {
            finishActivity();
        }
    }

    private void finishActivity() {
        finish();
    }

    private void registerBackCallback() {
        backPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                dismissGallery();
            }
        };
        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
    }

    private void unregisterBackCallback() {
        if (backPressedCallback != null) {
            backPressedCallback.remove();
            backPressedCallback = null;
        }
    }

    /**
     * Alpha runs from 0 to 255. When the root view or its background is missing the method returns
     * early, so the save button and title keep their alpha too.
     */
    private void setBackgroundAlpha(int alpha) {
        if (rootView == null) {
            return;
        }
        Drawable background = rootView.getBackground();
        if (background == null) {
            return;
        }
        background.setAlpha(alpha);
        if (saveButton != null && saveButton.getBackground() != null) {
            saveButton.getBackground().setAlpha(alpha);
        }
        if (pageTitle != null && pageTitle.getBackground() != null) {
            pageTitle.getBackground().setAlpha(alpha);
        }
    }

    /**
     * One page of the gallery; it gets its URI and open-animation flag only through the arguments
     * bundle.
     */
    public static class ImageFragment extends Fragment {
        private TouchTileImageView imageView;
        private Uri imageUri;
        private CircularProgressBar loadingProgress;
        private ProgressBar progressBar;

        /**
         * Values go into the arguments bundle rather than fields so the framework can restore them
         * when it recreates the fragment.
         */
        private static ImageFragment newInstance(Uri url, boolean animateOpen) {
            final ImageFragment imageFragment = new ImageFragment();

            final Bundle args = new Bundle();
            args.putParcelable("url", url);
            args.putBoolean("mAnimateOpen", animateOpen);

            imageFragment.setArguments(args);
            return imageFragment;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.viewpager_item, container, false);
        }

        @SuppressLint("CheckResult")
        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            if (getView() == null) {
                return;
            }
            imageView = getView().findViewById(R.id.image_view);
            loadingProgress = getView().findViewById(R.id.loading_progress);
            progressBar = getView().findViewById(R.id.progress_bar);

            // May be null once the fragment is detached, so every callback below checks it before
            // use.
            final GalleryViewPagerActivity galleryActivity = (GalleryViewPagerActivity) getActivity();
            imageView.setMultiThreadDecodeEnabled(true);
            imageView.setBounceEdgeEffect(true);
            imageView.setBounceScaleEffect(true);
            imageView.setBounceFlingEffect(true);
            imageView.setCallback(new l() {
                @Override
                public void a(float fraction) {
                    // Scales the fraction to the 0-255 alpha range with truncation; for example, 0.5
                    // gives 127.
                    int alpha = (int) (fraction * 255);
                    if (galleryActivity != null) {
                        galleryActivity.setBackgroundAlpha(alpha);
                    }
                }

                @Override
                public void a() {
                    if (galleryActivity != null) {
                        // Both this callback and c() close the gallery through the activity's
                        // animated dismiss path.
                        galleryActivity.requestDismiss();
                    }
                }

                @Override
                public void b() {
                    // Starts a download of this page's image; see downloadImage for what follows a
                    // successful download.
                    downloadImage();
                }

                @Override
                public boolean c() {
                    if (galleryActivity != null) {
                        galleryActivity.requestDismiss();
                    }
                    // Returns true after asking the activity to dismiss.
                    return true;
                }
            });

            final Bundle args = getArguments();
            // Without arguments there is no URI, so the image view keeps its callbacks but shows
            // nothing.
            if (args == null) {
                return;
            }

            imageUri = args.getParcelable("url");
            boolean animateOpen = args.getBoolean("mAnimateOpen", false);
            args.putBoolean("mAnimateOpen", animateOpen);

            // Both listener branches only hide the progress bar and return false, so Glide still
            // delivers the result or failure to the target below.
            Glide.with(this).load(imageUri).listener(new RequestListener() {
                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    return onDrawableReady((Drawable) resource, model, target, dataSource, isFirstResource);
                }

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    return false;
                }

                public boolean onDrawableReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    return false;
                }
            }).apply(RequestOptions.overrideOf(300, 300)).into(new SimpleTarget() {
                @Override
                public void onResourceReady(@NonNull Object resource, Transition transition) {
                    showDrawable((Drawable) resource,transition);
                }

                public void showDrawable(@NonNull Drawable resource, Transition<? super Drawable> transition) {
                    if (imageView == null) {
                        return;
                    }
                    // Width divided by height as floats; for example, a 300x150 drawable gives
                    // 2.0.
                    imageView.setImageAspectRatio((float) resource.getIntrinsicWidth() / resource.getIntrinsicHeight());
                    imageView.addImageDrawable(resource);
                    // GifDrawable does not animate until started.
                    if (resource instanceof GifDrawable) {
                        ((GifDrawable) resource).start();
                    }
                    imageView.setPullDownToDismissStyle(j.TransitionAndScale);
                    GalleryUtils.loadImage(getActivity(), imageUri, imageView);
                }
            });
        }

        /**
         * Does nothing without a URI. Exceptions thrown synchronously by FileDownloader.download
         * are caught and printed. On success the activity is looked up again at that moment,
         * because the fragment may have been detached in the meantime; a failure is ignored.
         */
        private void downloadImage() {
            if (imageUri == null) {
                return;
            }
            try {
                FileDownloader.download(getActivity(), imageUri.toString(), new FileDownloader.DownloadCallback(){
                    @Override
                    public void onSuccess(String path) {
                        final GalleryViewPagerActivity galleryActivity = (GalleryViewPagerActivity) getActivity();
                        if (galleryActivity != null) {
                            galleryActivity.saveCurrentImage();
                        }
                    }
                    @Override
                    public void onFailure(String message){
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Needs the image view set in onActivityCreated; before that, the call returns and the
         * activity stays open.
         */
        public void animateDismiss() {
            if (imageView == null) {
                return;
            }
            // The completion action finishes the activity and passes 0, 0 to
            // overridePendingTransition, so no default window transition plays after the image's
            // own disappear animation.
            imageView.animateDisappear(null, () -> {
                if (getActivity() instanceof GalleryViewPagerActivity) {
                    ((GalleryViewPagerActivity)getActivity()).finishActivity();
                    getActivity().overridePendingTransition(0, 0);
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // isStoragePermission stays true only if every requested permission is one of the two
        // storage permissions; an empty array also leaves it true.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 检查是否为存储权限
        boolean isStoragePermission = true;
        for (String permission : permissions) {
            if (!permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE) && !permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                isStoragePermission = false;
                break;
            }
        }

        // 检查是否需要显示提示
        ICoreInternalService service = ModuleManager.INSTANCE.getService(ICoreInternalService.class);

        // optBoolean defaults to true, so the three refusal messages are used unless the SDK
        // config sets "is_show_toast" to false; in every other case the plain dispatch gets null
        // messages.
        if (isStoragePermission && service != null && service.getSdkConfig().rawConfig.optBoolean("is_show_toast", true)) {
            PermissionMediator.dispatchPermissionResultNew("webview-gallery",this, requestCode, permissions, grantResults,
                    getApplicationContext().getString(com.bytedance.ttgame.gsdk_base_utils.R.string.gsdk_permission_file_refused_once),
                    getApplicationContext().getString(com.bytedance.ttgame.gsdk_base_utils.R.string.gsdk_permission_file_refused),
                    getApplicationContext().getString(com.bytedance.ttgame.gsdk_base_utils.R.string.gsdk_permission_file_refused_permanent));
        } else {
            PermissionMediator.dispatchPermissionResult(this, requestCode, permissions, grantResults,null, null);
        }
    }

    /**
     * The size check keeps getCurrentItem a valid index into imageUris; for example, 3 URIs allow
     * items 0 to 2. Any exception thrown while saving or requesting permission is caught and
     * printed.
     */
    private void saveCurrentImage() {
        try {
            if (imageUris != null  && viewPager != null && imageUris.size() > viewPager.getCurrentItem()) {
                Timber.tag("gsdk_gallery").d("urllist size " + imageUris.size() + "current item is" + viewPager.getCurrentItem());
                // On API 33 and above the image is saved without requesting the storage
                // permissions, and the method returns before the permission path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (imageUris != null) {
                        GalleryUtils.saveImage(GalleryViewPagerActivity.this,
                                imageUris.get(viewPager.getCurrentItem()).toString(), true, null);
                        return;
                    }
                }

                // Both storage permissions are requested together; the grant result arrives
                // through one of the two callback overloads below.
                PermissionMediator.checkPermission(GalleryViewPagerActivity.this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        new PermissionMediator.DefaultPermissionRequest() {
                            @Override
                            public void onPermissionRequest(boolean granted, String permission) {
                                // Saves the image on the pager's current item when the callback
                                // runs, which may differ from the item at the time of the tap; a
                                // refusal shows a toast instead.
                                super.onPermissionRequest(granted, permission);
                                if (granted && imageUris != null) {
                                    GalleryUtils.saveImage(GalleryViewPagerActivity.this,
                                            imageUris.get(viewPager.getCurrentItem()).toString(), true, null);
                                } else {
                                    Toast.makeText(GalleryViewPagerActivity.this, getString(R.string.gsdk_webview_upload_permission_file), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onPermissionRequest(boolean granted, String[] permissions, int[] grantResults) {
                                // Same handling as the single-permission overload, for results
                                // that come back as arrays.
                                super.onPermissionRequest(granted, permissions, grantResults);
                                if (granted && imageUris != null) {
                                    GalleryUtils.saveImage(GalleryViewPagerActivity.this,
                                            imageUris.get(viewPager.getCurrentItem()).toString(), true, null);
                                } else {
                                    Toast.makeText(GalleryViewPagerActivity.this, getString(R.string.gsdk_webview_upload_permission_file), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
