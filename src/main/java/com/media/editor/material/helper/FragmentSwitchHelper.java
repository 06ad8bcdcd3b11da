/*
 * Manages one child fragment inside a host fragment's child FragmentManager: the first show adds
 * it to containerId under its simple class name as tag, later shows and hides toggle its
 * visibility, and removal can wait for a hide animation. setFragment and setContainerId must be
 * called before show. Each operation first checks that the host can still take transactions,
 * through getChildManager or its own checks, and reports show or hide to an optional
 * SwitchListener. Delayed removal is finished by DelayedShowTask, which reads host, fragment and
 * listener from this helper.
 */
package com.media.editor.material.helper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.media.editor.MainActivity;
import com.media.editor.R;

import common.ThreadUtils2;

/****
 *
 * <pre>这个类用于代理Fragment的切换，主要解决两件事</pre>
 *  <pre>1.第一次是需要add，后面二次之后都是show/hide</pre>
 *  <pre>2.注意中途被销毁的时候，判断Fragment是否可以add</pre>
 *
 * 另见{@link com.media.editor.material.helper.FragmentBackStack}
 *
 */
public class FragmentSwitchHelper {

    /**
     * Called after each show, hide or removal that gets past the early returns; may be null.
     */
    SwitchListener listener;
    private static final String TAG = "FragmentManagerHelper";
    public Fragment fragment;
    Fragment host;
    /**
     * 子Fragment需要的containerId
     */
    private int containerId;

    /**
     * @param host 需要切换Fragment的容器Fragment
     */
    public FragmentSwitchHelper(Fragment host) {
        this.host = host;
    }

    /**
     * Falls back to MainActivity.instance while the host is not attached to an activity.
     */
    public FragmentActivity getHostActivity() {
        if(host.getActivity() == null)
            return MainActivity.instance;
        else
            return host.getActivity();
    }

    public FragmentSwitchHelper setFragment(Fragment fragment) {
        this.fragment = fragment;
        return this;
    }

    public Fragment getFragment(){
        return fragment;
    }

    public FragmentSwitchHelper setContainerId(int containerId) {
        this.containerId = containerId;
        return this;
    }

    public FragmentSwitchHelper show(boolean animate) {
        // Without a fragment or a host there is nothing to show, and the listener is not called.
        if(fragment == null || host == null)
            return this;
        // Null while the host is detached or its manager is saved or destroyed, where a commit
        // would fail, so show is skipped.
        FragmentManager fragmentManager = getChildManager(host);
        if(fragmentManager == null){
            return this;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The tag is the fragment class's simple name, so two fragments of the same class in one
        // host are treated as the same page.
        String tag = fragment.getClass().getSimpleName();
        if(animate){
            transaction.setCustomAnimations(R.anim.dialog_edit_bottom_enter,R.anim.dialog_edit_bottom_exit);
        }
        /// 已经添加过，只需要显示
        if(fragment.isAdded()){
            // Already added: a show transaction is enough, since a fragment can be added to a
            // manager only once.
            transaction.show(fragment);
            transaction.commit();
        }else if(!fragment.isAdded() && fragmentManager.findFragmentByTag(tag) == null){
            //先移除并提交，然后重新开启事务添加
            transaction.remove(fragment).commit();
            // A new transaction is opened because the first one was already committed, and a
            // committed transaction cannot be committed again.
            transaction = fragmentManager.beginTransaction();
            if(animate){
                transaction.setCustomAnimations(R.anim.dialog_edit_bottom_enter,R.anim.dialog_edit_bottom_exit);
            }
            transaction.add(containerId,fragment,tag);
            transaction.commit();
        }

        // Also reached when the fragment is not added but another fragment with the same tag
        // exists; then no transaction runs, yet onShow still fires.
        if(listener != null){
            listener.onShow();
        }
        return this;
    }

    public FragmentSwitchHelper hide(boolean animate) {
        // Already hidden: returns with no transaction and no onHide.
        if(fragment.isHidden()){
            return this;
        }
        FragmentManager fragmentManager = getChildManager(host);
        if(fragmentManager == null){
            return this;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if(animate){
            // Uses the same enter and exit animations as show.
            transaction.setCustomAnimations(R.anim.dialog_edit_bottom_enter,R.anim.dialog_edit_bottom_exit);
        }
        transaction.hide(fragment);
        transaction.commit();
        if(listener != null){
            listener.onHide();
        }
        return this;
    }

    public FragmentSwitchHelper remove(){
        return removeWithDelay(false);
    }

    public FragmentSwitchHelper removeWithDelay(boolean animate){
        // A fragment that is detached or already being removed is left alone, so a second remove
        // call does nothing.
        if(fragment == null || fragment.isDetached() || fragment.isRemoving()) {
            return this;
        }
        if(host == null || host.getContext() == null) {
            return this;
        }
        boolean delay = false;
        // Only a visible fragment with animate set is first hidden with the animation; a hidden
        // one is removed at once.
        if(!fragment.isHidden() && animate){
            delay = true;
            // Uses the host's child manager directly rather than getChildManager, so only the
            // checks above guard this commit.
            FragmentTransaction tempTransaction = host.getChildFragmentManager().beginTransaction();
            tempTransaction.setCustomAnimations(R.anim.dialog_edit_bottom_enter,R.anim.dialog_edit_bottom_exit);
            tempTransaction.hide(fragment);
            tempTransaction.commit();
        }

        //有隐藏动画时，等动画结束后再移除
        if(delay){
            // Removal and onHide are deferred 220 ms so the hide animation can play first; the
            // helper's fragment field is read when the task runs.
            ThreadUtils2.postDelayed( new DelayedShowTask(this), 220);
        }else{
            // Immediate path: the fragment is removed and onHide reported in the same call.
            FragmentTransaction transaction = host.getChildFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
            if(listener != null){
                listener.onHide();
            }
        }
        return this;
    }

    public void setListener(SwitchListener listener){
        this.listener = listener;
    }

    public interface SwitchListener{
        void onShow();
        void onHide();
    }

    /**
     * 获取fragment的子FragmentManager，Fragment不可用或FragmentManager已保存状态、已销毁时返回null
     * */
    public static FragmentManager getChildManager(Fragment fragment) {
        // Returns null in six cases: null fragment, no context, not added, no activity, saved
        // state or destroyed manager; callers treat null as a reason to do nothing.
        FragmentManager fragmentManager = null;
        if (fragment != null && fragment.getContext() != null
                && fragment.isAdded() && fragment.getActivity() != null) {
            fragmentManager = fragment.getChildFragmentManager();
            // After onSaveInstanceState a commit throws IllegalStateException, so a saved manager
            // is reported as unusable.
            if(fragmentManager.isStateSaved()){
                //执行了onSaveInstanceState,但是没有执行到resume
                fragmentManager = null;
            }else if(fragmentManager.isDestroyed()){
                fragmentManager = null;
            }
        }
        return fragmentManager;
    }

    /**
     * 这个Fragment是否可以用于创建新页面
     * */
    public static boolean isFragmentReady(Fragment fragment) {
        // Same attachment checks as getChildManager, without looking at the child manager's saved
        // or destroyed state.
        boolean valid = false;
        if (fragment != null && fragment.getContext() != null
                && fragment.isAdded() && fragment.getActivity() != null) {
            valid = true;
        }
        return valid;
    }
}
