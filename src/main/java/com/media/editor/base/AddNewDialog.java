/*
 * Shows a full-width bottom dialog with edit, camera and close buttons and a four-column grid of
 * four function tiles. Each button or tile opens its screen through MainActivity, a
 * VideoEffectFragment or FragmentNavigator2, then dismisses the dialog. Unless isOverSea() is
 * true, each one also reports statistics events. The grid adapter tags each item view with its
 * holder, so one shared click listener can read the tile's index and call the matching open
 * method. The window width comes from the display, while the height follows the content.
 */
package com.media.editor.base;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.fragment.FragmentVideoBeautify;
import com.media.editor.material.fragment.VideoEffectFragment;
import com.media.editor.simpleEdit.Fragment_MultiJoint;
import com.media.editor.simpleEdit.Fragment_SplitScreen;
import com.media.editor.util.ResourceUtil;

import java.util.HashMap;

public class AddNewDialog extends Dialog {
    private View topButtonArea;
    private View closeButton;
    private RecyclerView recyclerView;
    /**
     * Array order fixes the click mapping: index 0 beauty, 1 merge, 2 speed, 3 split screen,
     * matching the branches in the adapter's click listener. Labels are resolved once, when the
     * dialog is built.
     */
    private FunctionItem[] items = new FunctionItem[]{
            new FunctionItem(R.drawable.home_create_function_beauty, ResourceUtil.getString(R.string.function_beauty)),
            new FunctionItem(R.drawable.home_create_function_merge, ResourceUtil.getString(R.string.function_merge)),
            new FunctionItem(R.drawable.home_create_function_speed, ResourceUtil.getString(R.string.function_speed)),
            new FunctionItem(R.drawable.home_create_function_splitscreen,ResourceUtil.getString(R.string.function_splitscreen))
    };
    private View spareView;
    /**
     * Used for the adapter's inflater, for the fragments' setContext calls and for
     * VideoEffectFragment.show.
     */
    private Context context;

    public AddNewDialog(final Context context) {
        super(context, R.style.DialogFullTransparentAddUp);
        this.context = context;
        View view = getLayoutInflater().inflate(R.layout.activity_main_add_new, null);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Full width, and height from the content.
        setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        configureWindow();
        closeButton = view.findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Statistics are sent only when isOverSea() is false; the same check guards every
                // event in this dialog.
                if (!MediaApplication.isOverSea()) {
                    StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_home_add_close");
                }
            }
        });
        // Looked up through the dialog rather than the inflated view, which works only because
        // setContentView has already run.
        topButtonArea = findViewById(R.id.top_btn_area);
        topButtonArea.findViewById(R.id.btn_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen is opened before the dialog is dismissed; the grid tiles keep the
                // same open-then-dismiss order.
                MainActivity.instance.openMediaPicker();
                dismiss();
                if (!MediaApplication.isOverSea()) {
                    StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_tab_centerAdd_edit");
                    HashMap<String, String> map = new HashMap<>();
                    // Each entry point sends a different "from" value under the same qhme_do_video
                    // event: 1 for edit, 2 for camera, 4 to 7 for the grid tiles.
                    map.put("from", "1");
                    StatisticsHelper.onEventWithParams(MediaApplication.getAppContext(), "qhme_do_video", map);
                }
            }
        });
        topButtonArea.findViewById(R.id.btn_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.instance.openCamera();
                dismiss();
                if (!MediaApplication.isOverSea()) {
                    StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_tab_centerAdd_shoot");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("from", "2");
                    StatisticsHelper.onEventWithParams(MediaApplication.getAppContext(), "qhme_do_video", map);
                }
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.rvBar);
        // Four columns with four items place every tile on a single row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        FunctionAdapter functionAdapter = new FunctionAdapter();
        recyclerView.setAdapter(functionAdapter);
    }
    private void configureWindow() {
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        window.setWindowAnimations(R.style.AnimaDialogAdd);
        // Only the width is set here; the height follows the WRAP_CONTENT layout given in the
        // constructor.
        setDialogWidth(width);
    }

    private void setDialogWidth(int widthPixels) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = widthPixels;
        window.setAttributes(lp);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Adapter over the items array; getItemCount returns items.length, so each position maps to
     * exactly one item.
     */
    class FunctionAdapter extends RecyclerView.Adapter<FunctionAdapter.FunctionHolder> {
        private LayoutInflater inflater = LayoutInflater.from(context);
        private View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every branch runs inside the try, so if opening a screen throws, the error is
                // printed and dismiss is never reached, leaving the dialog open.
                try {
                    // The holder comes from the tag set in onBindViewHolder; an untagged view
                    // gives a null holder and ends in the catch.
                    FunctionHolder holder = (FunctionHolder) v.getTag();
                    if (holder.index == 0) {
                        openVideoBeautify();
                        if (!MediaApplication.isOverSea()) {
                            StatisticsHelper.onEvent(getContext(), "qhme_creation_beauty_click");
                            HashMap<String, String> map = new HashMap<>();
                            map.put("from", "4");
                            StatisticsHelper.onEventWithParams(MediaApplication.getAppContext(), "qhme_do_video", map);
                        }
                        dismiss();
                    }
                    else if (holder.index == 1) {
                        openMultiJoint();
                        if (!MediaApplication.isOverSea()) {
                            StatisticsHelper.onEvent(getContext(), "qhme_creation_joint_click");
                            HashMap<String, String> map = new HashMap<>();
                            map.put("from", "5");
                            StatisticsHelper.onEventWithParams(MediaApplication.getAppContext(), "qhme_do_video", map);
                        }
                        dismiss();
                    } else if (holder.index == 2) {
                        openVideoSpeed();
                        if (!MediaApplication.isOverSea()) {
                            StatisticsHelper.onEvent(getContext(), "qhme_creation_speed_click");
                            HashMap<String, String> map = new HashMap<>();
                            map.put("from", "6");
                            StatisticsHelper.onEventWithParams(MediaApplication.getAppContext(), "qhme_do_video", map);
                        }
                        dismiss();
                    }else if (holder.index == 3) {
                        openSplitScreen();
                        if (!MediaApplication.isOverSea()) {
                            StatisticsHelper.onEvent(getContext(), "qhme_creation_spilt_screen_click");
                            HashMap<String, String> map = new HashMap<>();
                            map.put("from", "7");
                            StatisticsHelper.onEventWithParams(MediaApplication.getAppContext(), "qhme_do_video", map);
                        }
                        dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        public FunctionAdapter() {
        }

        @Override
        public FunctionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FunctionHolder(inflater.inflate(R.layout.fragment_main_edit_rv_item, parent, false));
        }

        @Override
        public void onBindViewHolder(FunctionHolder holder, int position) {
            holder.index = position;
            // Taking the position modulo items.length keeps the index inside the array; with four
            // items, positions 0 to 3 map to themselves, e.g. 3 % 4 = 3.
            holder.index = holder.index % items.length;
            holder.icon.setImageResource(items[holder.index].iconRes);
            holder.label.setText(items[holder.index].label);
            // Tagging the root with its holder is how the shared click listener finds the bound
            // index.
            holder.rootView.setTag(holder);
        }

        @Override
        public int getItemCount() {
            return items.length;
        }

        class FunctionHolder extends RecyclerView.ViewHolder {
            public int index;
            ImageView icon;
            TextView label;
            View rootView;

            public FunctionHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                icon = itemView.findViewById(R.id.image);
                label = itemView.findViewById(R.id.text);
                // One listener instance serves every holder and reads the index from the view's
                // tag at click time.
                rootView.setOnClickListener(itemClickListener);
            }
        }
    }

    private class FunctionItem {
        int iconRes;
        String label;

        public FunctionItem(int iconRes, String label) {
            this.iconRes = iconRes;
            this.label = label;
        }
    }

    /**
     * Beautify and speed both use a new VideoEffectFragment and differ only in the FromTypeEnum
     * value set before show.
     */
    final void openVideoBeautify() {
        VideoEffectFragment videoEffectFragment = new VideoEffectFragment();
        videoEffectFragment.setFromType(FragmentVideoBeautify.FromTypeEnum.VIDEO_BEAUTIFY);
        videoEffectFragment.show(context, false);
    }

    public void openMultiJoint() {
        final Fragment_MultiJoint fragment = new Fragment_MultiJoint();
        fragment.setContext(context);
        // Navigation to the fragment happens only inside the first Runnable given to
        // showMediaPicker; the second Runnable is empty.
        fragment.showMediaPicker(new Runnable() {
            @Override
            public void run() {
                FragmentNavigator2.navigate(fragment,0,0,0,0);
            }
        }, new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    final void openVideoSpeed() {
        VideoEffectFragment videoEffectFragment = new VideoEffectFragment();
        videoEffectFragment.setFromType(FragmentVideoBeautify.FromTypeEnum.VIDEO_SPEED);
        videoEffectFragment.show(context, false);
    }

    /**
     * Unlike merge, split screen navigates straight to its fragment with no picker step.
     */
    final void openSplitScreen() {
        final Fragment_SplitScreen fragment = new Fragment_SplitScreen();
        fragment.setContext(context);
        FragmentNavigator2.navigate(fragment, 0, 0,0, 0);
    }

}
