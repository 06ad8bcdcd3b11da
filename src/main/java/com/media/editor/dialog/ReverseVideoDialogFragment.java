/*
 * Runs a reverse of one video clip behind a cancelable loading dialog. The caller creates it with
 * newInstance, calls setupReverse with the editor, clip index and listener, and then shows it.
 * onViewCreated builds a ReversePlayHelper and starts the reverse, passing a ReverseHelperCallback
 * that drives progress and dismissal, while LoadingCancelListener stops the work on cancel. On
 * destroy the listener always hears onReverseFinished with fixed values.
 */
package com.media.editor.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.media.editor.R;
import com.media.editor.commonui.PageStateLayout;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.helper.ReversePlayHelper;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;

import common.logger.Logger2;

import java.util.HashMap;

public class ReverseVideoDialogFragment extends DialogFragment {
    private final String tag = "DialogFragmentNoviceGift";
    private ReverseListener listener;
    /**
     * These three fields are package-visible so the callback, cancel listener and sticker runnable
     * can reach them.
     */
    EditFragment editorFragment;
    PageStateLayout pageStateLayout;
    ReversePlayHelper reverseHelper;

    /**
     * -1 means setupReverse was never called. startReverse then closes the dialog at once via dismiss().
     */
    private int mediaIndex = -1;
    public static ReverseVideoDialogFragment newInstance() {
        Bundle args = new Bundle();
        ReverseVideoDialogFragment fragment = new ReverseVideoDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must be called before the view is created, because startReverse reads mediaIndex straight
     * after. These values aren't stored in the arguments, so a recreated fragment sees -1 and
     * closes.
     */
    public void setupReverse(EditFragment editorFragment,int mediaIndex, ReverseListener listener) {
        this.mediaIndex = mediaIndex;
        this.listener = listener;
        this.editorFragment = editorFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.DialogVideoReverse);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_video_reverse, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pageStateLayout = (PageStateLayout) view.findViewById(R.id.pageStateLayout);
        initHelper();
    }

    private void initHelper() {
        reverseHelper = new ReversePlayHelper();
        reverseHelper.setEnabled(false);
        pageStateLayout.setOnLoadingCancelListener( new LoadingCancelListener(this));
        // The cancelable loading state is shown before the task starts, so progress and cancel
        // have a view to act on.
        pageStateLayout.showCancelableLoading();
        startReverse();
    }


    private void startReverse() {

        if (mediaIndex == -1) {
            dismiss();
            return;
        }
        // Read before applyReverse, so the statistics event records the clip's state from before
        // this run.
        boolean reversed = ReversePlayHelper.isReversed(mediaIndex);
        MediaData data = editor_context.getInstance().getClip2(mediaIndex);
        if (data != null) {
            reverseHelper.applyReverse(null, mediaIndex, -1, new ReverseHelperCallback(this,data));
        }
        // The event is only sent while a context is available.
        if (getContext() != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("isreverse", "" + reversed);
            StatisticsHelper.onEvent(getContext(),
                    "qhme_video_edit_reverse_checkbox_check", params);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.v("mtest","reverse destroy");
        if (listener != null) {
            // Exceptions from the listener are caught so they can't escape onDestroy; the values
            // 0, 0 and false are passed whatever the result was.
            try {
                listener.onReverseFinished(0, 0,false);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Implemented by the caller of setupReverse; in this class it is called only from onDestroy.
     */
    public interface ReverseListener{
        void onReverseFinished(long durationUnitLergerThan0,double updateStickerProprotyScal,boolean loadBitmap);
    }

}
