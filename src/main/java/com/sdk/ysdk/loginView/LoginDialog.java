/*
 * Shows a login chooser dialog with a QQ button and a WeChat button, built from a layout and view
 * ids looked up by name through ResourcesUtil. setUiBeforeShow uses the button fields that
 * onCreateView sets, so it must run after it. A tap dismisses the dialog and then calls the
 * matching callback method. Each button also scales on press and release.
 */
package com.sdk.ysdk.loginView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import com.sdk.ysdk.R;

public class LoginDialog extends BaseDialog<LoginDialog> {
    private ImageButton wxImg;
    private ImageButton qqImg;
    private Context context;
    /**
     * May be null; a tap then only closes the dialog.
     */
    private LoginViewCallback loginViewCallback;
    public LoginDialog(Context context,LoginViewCallback loginViewCallback) {
        super(context);
        this.context = context;
        this.loginViewCallback = loginViewCallback;
    }

    @Override
    public View onCreateView() {
        // A null parent means the root's XML layout params are not applied to the inflated view.
        View inflate = LayoutInflater.from(mContext).inflate(ResourcesUtil.getLayoutID("yx_dialog_selectlogintype", mContext), null);
        qqImg = inflate.findViewById(ResourcesUtil.getID("login_qq",mContext));
        wxImg = inflate.findViewById(ResourcesUtil.getID("login_wx",mContext));
        return inflate;
    }

    @Override
    public void setUiBeforeShow() {
        // 设置是否能手动取消(屏幕外点击取消和返回键取消)
        setCanceledOnTouchOutside(false);
        // The back key cannot close the dialog either, so in this class only the two buttons close
        // it.
        setCancelable(false);
        qqImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed first, so it is already gone when the QQ login flow
                // starts.
                dismiss();
                if (loginViewCallback != null) {
                    loginViewCallback.onQQ();
                }
            }
        });
        wxImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (loginViewCallback != null) {
                    loginViewCallback.onWX();
                }
            }
        });
        // Runs alongside the click listener: pressing scales the icon with zoom_in and lifting
        // scales it back with zoom_out, each forced to 80 ms.
        wxImg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    Animation zoom_in= AnimationUtils.loadAnimation(context,R.anim.zoom_in);
                    zoom_in.setDuration(80);
                    // Fill-after keeps the zoomed scale once the 80 ms ends, until zoom_out
                    // replaces it on release.
                    zoom_in.setFillAfter(true);
                    wxImg.startAnimation(zoom_in);
                }else if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    Animation zoom_out= AnimationUtils.loadAnimation(context,R.anim.zoom_out);
                    zoom_out.setDuration(80);
                    zoom_out.setFillAfter(true);
                    wxImg.startAnimation(zoom_out);
                }
                // Returning false leaves the event unconsumed, so the click listener still
                // receives the tap.
                return false;
            }
        });
        qqImg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    Animation zoom_in= AnimationUtils.loadAnimation(context,R.anim.zoom_in);
                    zoom_in.setDuration(80);
                    zoom_in.setFillAfter(true);
                    qqImg.startAnimation(zoom_in);
                }else if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    Animation zoom_out= AnimationUtils.loadAnimation(context,R.anim.zoom_out);
                    zoom_out.setDuration(80);
                    zoom_out.setFillAfter(true);
                    qqImg.startAnimation(zoom_out);
                }
                return false;
            }
        });
    }

    /**
     * Each button tap calls one of these methods, onQQ or onWX.
     */
    public interface LoginViewCallback{
        public void onQQ();
        public void onWX();
    }
}
