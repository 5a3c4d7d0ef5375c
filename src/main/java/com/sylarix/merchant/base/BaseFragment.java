/*
 * Gives fragments a fixed setup order and shared state on top of KJFragment. Its initData runs
 * onInit, then onBindList, then bindData, and bindData by default runs onBindLocalData, so
 * subclasses override these hooks instead of initData. Once the activity is created, the host
 * activity is kept in parentActivity and, if it implements Callback, becomes the callback.
 * netFailure and netWork show or hide whichever of the two error views a subclass has assigned.
 */
package com.sylarix.merchant.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sylarix.merchant.utils.Logger;

import org.kymjs.kjframe.ui.KJFragment;

public abstract class BaseFragment extends KJFragment {

    /**
     * Evaluated on the runtime class, so a subclass logs under its own simple name, not under
     * BaseFragment.
     */
    protected final String TAG = getClass().getSimpleName();
    /**
     * 父Activity的引用，方便使用
     */
    protected Activity parentActivity;
    /**
     * 回调对象 若具体实现类有特别的方法可以自己定义其他的 Callback 即可
     */
    public Callback callback;

    /**
     * Either view may stay null; netFailure and netWork skip a null one, so a subclass assigns
     * only the layout it actually uses.
     */
    protected RelativeLayout nomalneterror;
    protected LinearLayout specialneterror;
    /**
     * 生命周期：初始化控件
     */
    @Override
    protected void initData() {
        // The hooks run after super, so whatever KJFragment prepares in its own initData is in
        // place before onInit.
        super.initData();
        onInit();

        /** 视图绘制完毕后处理后续工作 **/
        onBindList();
        // A subclass that overrides bindData must call super, or onBindLocalData is skipped.
        bindData();
    }

    /**
     * 初始化控件
     */
    protected void onInit() {
    }

    /**
     * 初始化列表视图
     */
    protected void onBindList() {
    }

    /**
     * 绑定数据
     */
    protected void bindData() {
        onBindLocalData();
    }

    /**
     * 获取本地SharePreference数据
     */
    protected void onBindLocalData() {

    }

    protected boolean isDataLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.e(TAG,"oncreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        parentActivity = getActivity();
        // instanceof is false for null, so this check also covers a missing activity; a host that
        // does not implement Callback leaves any callback set earlier in place.
        if (parentActivity != null && parentActivity instanceof Callback) {
            setCallback((Callback) parentActivity);
        }
    }

    /**
     * This and the lifecycle overrides below only call super and then log the callback name under
     * TAG.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.d(TAG, "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(TAG, "onCreate");

    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.d(TAG, "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d(TAG, "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.d(TAG, "onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.d(TAG, "onDestory view");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestory ");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.d(TAG, "onDetach");
    }

    @Override
    public void onChange() {
        super.onChange();
        Logger.i(TAG, "on change");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.i(TAG, "onHiddenChanged");
    }

    /**
     * Plain holder for a Bundle handed in through setArgsNotFirst; nothing in this class reads it.
     */
    protected Bundle argsNotFirst;

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public Bundle getArgsNotFirst() {
        return argsNotFirst;
    }

    public void setArgsNotFirst(Bundle argsNotFirst) {
        this.argsNotFirst = argsNotFirst;
    }

    /**
     * 回调监听
     * <p/>
     * 只有回调内容则使用此接口 否则自行实现内容
     */
    public interface Callback {
    }
    //界面无网络显示
    public void netFailure() {
        if (specialneterror != null) {
            specialneterror.setVisibility(View.VISIBLE);
        }
        if (nomalneterror != null) {
            nomalneterror.setVisibility(View.VISIBLE);
        }
    }
    //网络显示
    public void netWork() {
        if (specialneterror != null) {
            specialneterror.setVisibility(View.GONE);
        }
        if (nomalneterror != null) {
            nomalneterror.setVisibility(View.GONE);
        }
    }
}
