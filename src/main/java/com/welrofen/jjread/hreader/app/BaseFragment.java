/*
 * Provides a base for fragments that build their screen from a layout id and find views and
 * resources by name rather than by generated id. The host must be a QReaderBaseActivity, which
 * onAttach stores. onCreateView inflates the layout that setView returns. onViewCreated then
 * stores the root and runs init, addListener and getData in that order, and onActivityCreated
 * passes the saved state to initData. On top of this it offers a toast, one tracked progress
 * dialog, a confirm dialog with up to two buttons, and activity launches by class.
 */
package com.welrofen.jjread.hreader.app;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.welrofen.jjread.hreader.utils.HReaderResUtils;
import com.welrofen.jjread.hreader.utils.HReaderViewUtils;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach and never cleared here, so it still refers to the activity after onDetach.
     */
    protected QReaderBaseActivity mActivity;
    /**
     * The one progress dialog this fragment tracks; showProgressDialog replaces it and
     * hideProgressDialog sets it back to null once it is dismissed.
     */
    private Dialog mProgressDialog = null;
    /**
     * Returns the layout resource id that onCreateView inflates, for example the result of
     * fLayoutId.
     */
    protected abstract int setView();
    protected abstract void init(View view);
    protected abstract void addListener();
    protected abstract void getData();
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * Root view from onViewCreated; it is null until then, so f and fView throw a
     * NullPointerException if called earlier, such as from setView.
     */
    private View view;

    public void showShort(CharSequence msg) {
        // msg.toString() throws on a null msg, and mActivity must already be set by onAttach.
        HReaderViewUtils.toast(mActivity, msg.toString(),0);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host activity is not a QReaderBaseActivity.
        this.mActivity = (QReaderBaseActivity)context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(setView(), container,false);
    }

    /**
     * T is inferred from the caller's assignment, so asking for the wrong view type fails with
     * ClassCastException there.
     */
    public <T extends View> T f(int id){
        return view.findViewById(id);
    }

    /**
     * This and the following lookups pass a resource type and a name to
     * HReaderResUtils.getIdByName using getContext, which is null when the fragment is detached.
     */
    public int fID(String id){
        return HReaderResUtils.getIdByName(this.getContext(),"id",id);
    }
    public <T extends View> T fView(String id){
        int idByName = HReaderResUtils.getIdByName(this.getContext(), "id", id);
        return view.findViewById(idByName);
    }

    public int fLayoutId(String layout){
        return HReaderResUtils.getIdByName(this.getContext(),"layout",layout);
    }
    public int fStringId(String string){
        return HReaderResUtils.getIdByName(this.getContext(),"string",string);
    }
    public int fColorId(String color){
        return HReaderResUtils.getIdByName(this.getContext(),"color",color);
    }
    public int fDimenId(String dimen){
        return HReaderResUtils.getIdByName(this.getContext(),"dimen",dimen);
    }


    public int fDrawableId(String drawable){
        return HReaderResUtils.getIdByName(this.getContext(),"drawable",drawable);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored before init runs, so f and fView already work inside init, addListener and
        // getData.
        this.view = view;
        init(view);
        addListener();
        getData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // In the support fragment lifecycle this follows onViewCreated, so initData can use views
        // prepared in init.
        initData(savedInstanceState);
    }

    /**
     * Empty here; a subclass that registers itself as a click listener must override this to
     * react.
     */
    @Override
    public void onClick(View v) {

    }
    protected void startActivity(Class<?> cls){
        // Builds an explicit Intent from the attached activity to cls, so the fragment must be
        // attached.
        Intent intent = new Intent(mActivity,cls);
        startActivity(intent);
    }
    protected void startActivityForResult(Class<?> cls,int id){
        Intent intent = new Intent(mActivity,cls);
        startActivityForResult(intent,id);
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
    /**
     * 进度窗
     */
    public void showProgressDialog(final String msg) {
        // Posted to the UI thread because dialogs must be shown from it, which lets callers on any
        // thread use this method.
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    // On the UI thread, runOnUiThread runs the dismissal at once, so a dialog that
                    // is still showing closes before the field is replaced and is not left on
                    // screen without a reference.
                    hideProgressDialog();
                    mProgressDialog = HReaderViewUtils.progressCustomDialog(mActivity, msg, false, null);
                    if (mProgressDialog != null&&mActivity!=null) {
                        // When the activity is finishing, the dialog is created but not shown.
                        if (!mActivity.isFinishing()) {
                            mProgressDialog.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void hideProgressDialog() {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Only a dialog that is showing is dismissed and cleared; one created but
                    // never shown stays in the field until the next showProgressDialog replaces
                    // it.
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void showWxtsDialog(String msg, boolean cancelAble, String sure, String cancel,
                               final View.OnClickListener confirmListener, final View.OnClickListener cancelListener) {
        View view = View.inflate(getContext(), fLayoutId("hreader_dialog_wxts"), null);
        ((TextView) view.findViewById(HReaderResUtils.getIdByName(this.getContext(), "id", "hreader_tv_show_msg"))).setText(msg);
        Button confirm = view.findViewById(HReaderResUtils.getIdByName(this.getContext(), "id", "hreader_btn_confirm"));
        // An empty or null label hides that button: for example, sure "OK" with cancel "" shows
        // only the confirm button.
        if (!TextUtils.isEmpty(sure)) {
            confirm.setText(sure);
        } else {
            confirm.setVisibility(View.GONE);
        }
        Button cancelBtn = view.findViewById(HReaderResUtils.getIdByName(this.getContext(), "id", "hreader_btn_cancel"));
        if (!TextUtils.isEmpty(cancel)) {
            cancelBtn.setText(cancel);
        } else {
            cancelBtn.setVisibility(View.GONE);
        }
        final Dialog dialog = HReaderViewUtils.createCustomConfirmDialog(getActivity(), view, cancelAble, null);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs first and the dialog closes afterwards, so the
                // listener cannot keep the dialog open.
                if (confirmListener != null)
                    confirmListener.onClick(v);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelListener != null) {
                    cancelListener.onClick(view);
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }
}
