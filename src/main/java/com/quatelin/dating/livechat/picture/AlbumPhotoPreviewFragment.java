/*
 * Shows one album photo in a zoomable image view with a progress spinner while it loads. The photo
 * path travels from newInstance through the fragment arguments and is read in onActivityCreated,
 * after onCreateView has bound the views, then handed to ImageLoader with this fragment as
 * listener. Load outcomes come back through the listener callbacks, which post UI messages so the
 * spinner is hidden in handleUiMessage. onDestroyView releases the loader and drops view
 * references, so later messages and resetImage check for null first.
 */
package com.quatelin.dating.livechat.picture;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quatelin.dating.R;
import com.quatelin.dating.googleanalytics.AnalyticsFragmentActivity;
import com.quatelin.framework.base.BaseFragment;
import com.quatelin.tool.ImageLoader;
import com.quatelin.view.MaterialProgressBar;
import com.quatelin.view.TouchImageView;

public class AlbumPhotoPreviewFragment extends BaseFragment implements
        ImageLoader.OnImageLoadListener{

    /**
     * Returns the host only when it supports analytics tracking, otherwise null, so callers must
     * check before tracking.
     */
    private AnalyticsFragmentActivity getAnalyticsActivity() {
        if (getActivity() instanceof AnalyticsFragmentActivity) {
            return (AnalyticsFragmentActivity) getActivity();
        }
        return null;
    }

    private static final String PHOTO_URL_KEY = "photoUrl";

    private TouchImageView imageView;
    private ImageLoader imageLoader;
    private MaterialProgressBar progressBar;

    /**
     * Defaults to empty so a missing argument takes the no-load branch in onActivityCreated.
     */
    private String photoUrl = "";

    private static final int MSG_IMAGE_DISPLAYED = 1;
    private static final int MSG_LOAD_FAILED = 2;

    /**
     * The path goes into the arguments bundle rather than a field so it survives the framework
     * recreating the fragment.
     */
    public static AlbumPhotoPreviewFragment newInstance(String imagePath){

        AlbumPhotoPreviewFragment fragment = new AlbumPhotoPreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PHOTO_URL_KEY, imagePath);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onImageLoaded(ImageView imageView, Bitmap bmp) {
        // Posts a message instead of touching views here, so the spinner is changed in
        // handleUiMessage.
        sendEmptyUiMessage(MSG_IMAGE_DISPLAYED);
    }

    @Override
    public void onImageLoadFailed(ImageView imageView) {
        sendEmptyUiMessage(MSG_LOAD_FAILED);
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // A queued message can run after onDestroyView has set progressBar to null.
        if(null != progressBar){
            progressBar.setVisibility(View.GONE);
        }
        switch (msg.what){
            case MSG_IMAGE_DISPLAYED:
                break;
            case MSG_LOAD_FAILED:
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if(null != bundle && bundle.containsKey(PHOTO_URL_KEY)){
            photoUrl = bundle.getString(PHOTO_URL_KEY);
        }

        // Clears any earlier bitmap before loading so nothing stale shows under the spinner.
        imageView.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));

        // TextUtils.isEmpty also treats a null string stored under the key as empty.
        if(!TextUtils.isEmpty(photoUrl)){
            imageLoader = new ImageLoader(getActivity()){
                @Override
                protected void onLoadFinished() {
                    super.onLoadFinished();
                    progressBar.setVisibility(View.GONE);
                }
            };
            // Passing this as the listener routes both success and failure to handleUiMessage.
            imageLoader.displayImage(imageView, "", photoUrl, this);
        }else{
            // With no path there is nothing to wait for, so the spinner is hidden at once.
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so no container layout parameters are applied to the root.
        View view = inflater.inflate(R.layout.fragment_album_photo_preview,null);

        imageView = (TouchImageView) view.findViewById(R.id.imageView);
        progressBar = (MaterialProgressBar) view.findViewById(R.id.progress);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(null != progressBar){
            progressBar.setVisibility(View.GONE);
            progressBar = null;
        }
        if(null != imageLoader){
            // Released before nulling; a later onActivityCreated builds a fresh loader.
            imageLoader.release();
            imageLoader = null;
        }
        if(null != imageView){
            imageView = null;
        }
    }

    public void resetImage(){
        if(null != imageView){
            // imageView is null before onCreateView and after onDestroyView, so calls outside that
            // span do nothing.
            imageView.Reset();
        }
    }

    @Override
    public void onFragmentSelected(int position) {
        AnalyticsFragmentActivity fmPreviewActivity = getAnalyticsActivity();
        if (fmPreviewActivity != null) {
            fmPreviewActivity.trackFragmentView(this, position);
        }
    }

    @Override
    public void onFragmentPause(int position) {
    }
}
