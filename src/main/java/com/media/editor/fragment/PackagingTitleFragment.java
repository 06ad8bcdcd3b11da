/*
 * Shows a horizontal list of downloadable title clips, with a fixed "no title" entry always put
 * first, and plays the one the user picks through the title media controller. The list comes from
 * FilmTitlesHelper through the FilmTitleListener callbacks, and onResume triggers the first load.
 * Picking an entry that has not been downloaded runs download, then unzip into saveDir, then play.
 * Each step's progress is kept in a per-position ItemState, posted to the main thread and passed
 * to the adapter for partial rebinds. Playing asks the controller to generate a video and sets
 * pendingPlay, and the player is started only when onVideoUpdated reports back.
 */
package com.media.editor.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.commonui.DiscussActionListener;
import com.media.editor.commonui.PageStateLayout;
import com.media.editor.helper.EditStateHelper;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.MaterialBaseHelper;
import com.media.editor.material.bean.DownloadStatus;
import com.media.editor.material.bean.FilmTitleBean;
import com.media.editor.material.listener.FilmTitleListener;
import com.media.editor.material.helper.FilmTitlesHelper;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ImageUtils;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ScreenUtil;
import com.media.editor.util.ZipUtil;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.TitleMediaController;
import com.media.editor.view.DonutProgressView;
import com.qihoo.vue.internal.data.ConfigUpdateVideoType;
import com.qihoo.vue.internal.data.ConfigsCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import common.ThreadUtils2;
import common.logger.Logger2;

public class PackagingTitleFragment extends Fragment implements FilmTitleListener, ConfigsCallback {
	private String TAG="Fragment_packaging_title";
	/**inflate*/
	private LayoutInflater inflater;
	/**context*/
	Context context;
	/**列表适配器**/
	TitleAdapter adapter;
	/**页面状态切换View*/
	PageStateLayout pageState;
	/**数据拉取帮助类*/
	FilmTitlesHelper helper;
	/**
	 * Handler on the main looper. Download, unzip and list callbacks post their adapter and view
	 * changes through it, and onDestroy empties its queue.
	 */
	Handler mainHandler;
	/**当前模式*/
	String mode = "1_1";
	/**加载动画*/
	private PackagingFragment loadingView;
	/**是否等待播放*/
	boolean pendingPlay = false;
	/**开头列表*/
	private RecyclerView recyclerView;
	/**
	 * Kept on the fragment and reused each time the view is created.
	 */
	private SpaceItemDecoration decoration;
	/**
	 * Adapter position of the highlighted entry, where 0 is the prepended "no title" entry. It is
	 * reset whenever a new list is set.
	 */
	int selectedIndex = 0;
	/**资源存储目录*/
	String saveDir;
	/**item状态*/
	SparseArray<ItemState> itemStates;

	/**
	 * The handler and the state map are created here, before any view or helper callback can use
	 * them.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainHandler = new Handler(Looper.getMainLooper());
		itemStates = new SparseArray<>();
	}

	/**
	 * The stored context doubles as an "attached" flag: onDetach clears it, and the download,
	 * unzip and list callbacks return early when it is null.
	 */
	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		context = null;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.packaging_movietitle, container, false);
	}

	/**
	 * The root of the layout is the PageStateLayout itself. Its network and server error pages
	 * retry by reloading the list for the current mode.
	 */
	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		pageState = (PageStateLayout) view;
		pageState.setOnStatePageClickListener(new PageStateLayout.StateClickListener() {
			@Override
			public void onLoginStateClick() {
			}

			@Override
			public void onEmptyStateClick() {
			}

			@Override
			public void onErrorNetStateClick() {
				if (null != helper) {
					helper.loadFilmTitles(mode);
				}
			}

			@Override
			public void onErrorServerStateClick() {
				if (null != helper) {
					helper.loadFilmTitles(mode);
				}
			}
		});
		recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
		if (decoration == null) {
			decoration = new SpaceItemDecoration();
		}
		// Removing before adding keeps a single copy of the reused decoration on the list.
		recyclerView.removeItemDecoration(decoration);
		recyclerView.addItemDecoration(decoration);
		adapter = new TitleAdapter(getActivity());
		recyclerView.setAdapter(adapter);
		// A tap is ignored when the entry is missing, already selected, or while the player's
		// loading overlay is showing. Position 0 plays at once. Other entries play only when
		// LOADED: NONE starts a download and DOWNLOADING does nothing. Example: tapping entry 3 in
		// state NONE highlights it and downloads it, and onUnZipSuccess plays it later if it is
		// still selected.
		adapter.setOnItemClickListener(new DiscussActionListener.ItemClickCallback() {
			@Override
			public void onItemClick(RecyclerView.ViewHolder holder, final int position) {
				final FilmTitleBean bean = adapter.getItem(position);
				if (bean == null || bean.isSelected()) {
					return;
				}
				EditStateHelper.getInstance().setState(false);
				if (PlayerLayoutControler.getInstance().loadingIsShowing()) {
					return;
				}

				selectItem(position);
				// Statistics reporting is wrapped so that an exception there cannot stop the
				// selection and playback below.
				try {
					if (getContext() != null && !MediaApplication.isOverSea()) {
						HashMap<String, String> map = new HashMap<>();
						map.put("title", bean.getName());
						StatisticsHelper.onEvent(getContext(), "qhme_packing_head_item_click", map);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (position > 0) {
					switch (bean.getDownloadStatus()) {
						case NONE:
							startDownload(position, bean);
							return;
						case DOWNLOADING:
							return;
					}
				}
				playBean(bean);
			}
		});
		// The config callback registered here is removed in onDestroy. The mode is computed here,
		// before onResume uses it to load the list.
		editor_context.getInstance().addConfigsCallback(this);
		mode = TitleMediaController.getInstance().calculateRatio();
	}

	/**
	 * Moves the highlight by updating both the bean's selected flag and the ItemState. bindHolder
	 * reads the bean and bindPayloads reads the ItemState, so the two are kept in step.
	 */
	private void selectItem(int position) {
		FilmTitleBean bean = adapter.getItem(position);
		if (bean == null) {
			return;
		}

		if (selectedIndex >= 0) {
			adapter.getItem(selectedIndex).setSelected(false);
			ItemState state = getItemState(selectedIndex);
			state.selected = false;
			adapter.updateItem(selectedIndex, state);
		}
		selectedIndex = position;
		bean.setSelected(true);
		ItemState state = getItemState(selectedIndex);
		state.selected = true;
		adapter.updateItem(selectedIndex, state);
	}

	/**
	 * Creates and stores a state on first access, so callers always get a non-null object for any
	 * position.
	 */
	private synchronized ItemState getItemState(int position) {
		ItemState state = itemStates.get(position);
		if (null == state) {
			state = new ItemState();
			itemStates.put(position, state);
		}
		return state;
	}

	/**
	 * The list is fetched only while the adapter is empty, so returning to a loaded page does not
	 * refetch. saveDir stays null until this first load sets it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (adapter.isEmpty()) {
			helper = new FilmTitlesHelper(this, this);
			helper.loadFilmTitles(mode);
			saveDir = helper.getCacheDir();
		}
	}

	/**
	 * The clip folder is saveDir plus the zip's file name without its extension. For example, a
	 * URL ending in "intro.zip" with saveDir "/cache/" gives "/cache/intro", and findVideoFile
	 * then picks the file for the current mode. The zip URL is stored as the index name so a
	 * reloaded list can restore this selection.
	 */
	private void playBean(FilmTitleBean bean) {
		if (null == bean) {
			return;
		}
		String videoDir = saveDir + FileUtil.getNameWithoutExtension(FileUtil.getFileName(bean.getVideoZipUrl()));
		String videoPath = helper.findVideoFile(videoDir, mode);
		startPlayDelayed(0, videoPath, 0);
		TitleMediaController.getInstance().setIndexName(bean.getVideoZipUrl());
	}

	/**
	 * Setting DOWNLOADING first makes repeat taps on this entry return early. The zip is saved
	 * under saveDir with the URL's file name, which is the same path unzipFile reads later.
	 */
	private void startDownload(final int position, final FilmTitleBean bean) {
		bean.setDownloadStatus(DownloadStatus.DOWNLOADING);
		ItemState state = getItemState(position);
		state.selected = bean.isSelected();
		state.loading = true;
		state.progress = 0;
		adapter.updateItem(position, state);
		String url = bean.getVideoZipUrl();
		final String zipSavePath = FileUtil.getFileName(url);
		helper.downloadFile(url, saveDir, zipSavePath, new MaterialBaseHelper.DownloadCallback() {
			@Override
			public void onError(String error) {
				// Resetting to NONE lets the next tap start the download again.
				bean.setDownloadStatus(DownloadStatus.NONE);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						ItemState state = getItemState(position);
						state.loading = false;
						state.progress = 0;
						adapter.updateItem(position, state);
					}
				});
			}

			@Override
			public void onProgress(long currentSize, long totalSize, boolean isDownloadCompleted) {
				// Progress reports are ignored once the fragment is no longer attached.
				if (getActivity() != null && isAdded() && context != null) {
					// On completion the entry is marked LOADED with its ring at 100, then the zip
					// is extracted into saveDir.
					if (isDownloadCompleted) {
						bean.setDownloadStatus(DownloadStatus.LOADED);
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								ItemState state = getItemState(position);
								state.loading = false;
								state.progress = 100;
								state.loaded = true;
								adapter.updateItem(position, state);
							}
						});
						unzipFile(position, saveDir + zipSavePath, saveDir);
					} else {
						// Integer percentage, for example 512 of 2048 bytes gives 25.
						final int progress = (int) (currentSize * 100 / totalSize);
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								ItemState state = getItemState(position);
								state.loading = true;
								state.progress = progress;
								adapter.updateItem(position, state);
							}
						});
					}
				}
			}
		});
	}

	/**
	 * Shows the unzip label and extracts the zip. On success the zip is deleted, the label is
	 * hidden and the entry plays if still selected. On failure the entry goes back to NONE so it
	 * can be downloaded again. Exceptions thrown while starting are caught and printed.
	 */
	private void unzipFile(final int position, final String fromFile, final String toFolder) {
		try {
			if (context == null) {
				Logger2.e(PackagingTitleFragment.class.getName(), " unZipFile context is null");
				return;
			}
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					ItemState state = getItemState(position);
					state.unzipping = true;
					adapter.updateItem(position, state);
				}
			});
			ZipUtil.unZip(fromFile, toFolder, new ZipUtil.UnZipCallback() {

				@Override
				public void onUnZipProgress(long currentProgress, long totalProgress) {
					if (context == null) {
						Logger2.e(PackagingTitleFragment.class.getName(), " UnZipFolder onUnZipProgress context is null");
						return;
					}
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							ItemState state = getItemState(position);
							state.unzipping = true;
							adapter.updateItem(position, state);
						}
					});
				}

				@Override
				public void onUnZipSuccess(ArrayList<String> filePathList) {
					if (context == null) {
						Logger2.e(PackagingTitleFragment.class.getName(), " UnZipFolder onUnZipSuccess context is null");
						return;
					}
					// The zip is deleted once, after extraction has finished.
					FileUtil.deleteFile(fromFile);

					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							ItemState state = getItemState(position);
							state.unzipping = false;
							adapter.updateItem(position, state);
							FilmTitleBean bean = adapter.getItem(position);
							// Playback starts only if the user has not moved the selection while
							// the download and unzip ran.
							if (null != bean && bean.isSelected()) {
								playBean(bean);
							}
						}
					});
				}

				@Override
				public void onUnZipFail(String e) {
					if (context == null) {
						Logger2.e(PackagingTitleFragment.class.getName(), " UnZipFolder onUnZipFail context is null");
						return;
					}
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							ItemState state = getItemState(position);
							state.unzipping = false;
							state.loaded = false;
							FilmTitleBean bean = adapter.getItem(position);
							if (null != bean) {
								bean.setDownloadStatus(DownloadStatus.NONE);
							}
							adapter.updateItem(position, state);
						}
					});
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onVideoUpdated() {
		// Acts only after startPlayDelayed has asked for a video. The flag is cleared so later
		// updates do not restart the player, which is started after 400 ms.
		if (pendingPlay) {
			pendingPlay = false;
			//延迟启动播放器
			mainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					PlayerLayoutControler.getInstance().dealStartPlay();
				}
			}, 400);
		}
	}

	@Override
	public ConfigUpdateVideoType getConfigUpdateVideoType() {
		// No particular update type is requested from the config source.
		return null;
	}

	@Override
	public void onVideoStoped() {
	}

	@Override
	public void onVideoUpdateType(ConfigUpdateVideoType type) {
	}

	/**
	 * 播放效果loading
	 *
	 * @param show
	 */
	private void setLoading(boolean show) {
		// Does nothing until setLoadingView has supplied the loading view.
		if (show) {
			if (null != loadingView) {
				loadingView.showLoading();
			}
		} else {
			if (null != loadingView) {
				loadingView.hideLoading();
			}
		}
	}

	/**
	 * On the main thread it shows loading and pauses the player, then waits delay ms and generates
	 * the video from path, starting at time. pendingPlay is set before the generate call so that
	 * onVideoUpdated starts playback. An empty path is passed when the list is cleared.
	 */
	private void startPlayDelayed(final long time, final String path, final long delay) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				setLoading(true);
				PlayerLayoutControler.getInstance().dealStartPause();
				ThreadUtils2.postDelayed(new Runnable() {
					@Override
					public void run() {
						// The entry is read when the delay ends, not when the call was made, so
						// the latest selection is used.
						FilmTitleBean bean = adapter.getItem(selectedIndex);
						if (null == bean) {
							PlayerLayoutControler.getInstance().hideLoading();
							setLoading(false);
						} else {
							pendingPlay = true;
							TitleMediaController.getInstance().generateVideo(null, bean.getName(), time, path);
							setLoading(false);
						}
					}
				}, delay);
			}
		});
	}

	public void setLoadingView(PackagingFragment loadingView) {
		this.loadingView = loadingView;
	}

	@Override
	public void showLoading() {
		// 列表请求开始：页面状态切到加载中，成功/失败回调再切走
		if (pageState != null) {
			pageState.showLoading();
		}
	}

	@Override
	public void onNetworkError() {
		// Shows the network error page, whose retry click reloads the list.
		pageState.showNetErrorState();
	}

	/**
	 * 开头加载完成
	 *
	 * @param list
	 */
	@Override
	public void onListLoaded(final List<FilmTitleBean> list) {
		// The given list is changed in place: the "no title" entry is inserted at index 0. Item
		// states are cleared because positions shift, then the selection is reset to 0 and
		// restored from the stored index name.
		if (context == null || getActivity() == null || !isAdded()) {
			return;
		}

		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				pageState.showContentState();
				FilmTitleBean bean = new FilmTitleBean();
				bean.setName(ResourceUtil.getString(R.string.no_film_title));
				list.add(0, bean);
				adapter.setData(list);
				itemStates.clear();
				selectedIndex = 0;
				selectByIndexName(list);
			}
		});
	}

	/**
	 * Looks for the entry whose zip URL equals the stored index name. Example: for [no title, A,
	 * B] with B's URL stored, selectIndex is 2. A result of 0 means no match and returns. Only a
	 * LOADED match is reselected, and it plays after 1000 ms.
	 */
	final void selectByIndexName(List<FilmTitleBean> list) {
		if (list == null || list.size() <= 0) {
			return;
		}
		boolean hasIndex = false;
		String indexName = TitleMediaController.getInstance().getIndexName();
		if (!TextUtils.isEmpty(indexName)) {
			hasIndex = true;
		}
		int selectIndex = 0;
		if (hasIndex) {
			for (int i = 0; i < list.size(); i++) {
				FilmTitleBean bean = list.get(i);
				if (indexName.equals(bean.getVideoZipUrl())) {
					selectIndex = i;
					break;
				}
			}
		}
		if (selectIndex == 0) {
			return;
		}
		FilmTitleBean bean = list.get(selectIndex);
		if (null != bean && bean.getDownloadStatus() == DownloadStatus.LOADED) {
			final String videoPath = helper.findVideoFile(saveDir + FileUtil.getNameWithoutExtension(FileUtil.getFileName(bean.getVideoZipUrl())), mode);
			final int tIndex = selectIndex;
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					selectItem(tIndex);
				}
			});
			startPlayDelayed(0, videoPath, 1000);
		}
	}

	@Override
	public void onLoadFailed(int parent, String msg) {
		// Detached fragments ignore the failure; otherwise the server error page is shown.
		if (context == null || getActivity() == null || !isAdded()) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				pageState.showErrorState();
			}
		});
	}

	@Override
	public void onListLoadedWithSelection(List<FilmTitleBean> list) {
		if (context == null || getActivity() == null || !isAdded()) {
			return;
		}
		if (list == null || list.size() == 0) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					selectedIndex = 0;
					adapter.clearData();
					itemStates.clear();
				}
			});
			startPlayDelayed(0, "", 0);
		} else {
			FilmTitleBean noFrameBean = new FilmTitleBean();
			noFrameBean.setName(ResourceUtil.getString(R.string.no_film_title));
			list.add(0, noFrameBean);

			boolean hasIndex = false;
			String indexName = TitleMediaController.getInstance().getIndexName();
			if (!TextUtils.isEmpty(indexName)) {
				hasIndex = true;
			}
			int selectIndex = 0;
			// Entries before the match are unselected and the match is selected. The loop stops
			// there, so entries after the match keep their flags.
			for (int i = 0; i < list.size(); i++) {
				FilmTitleBean bean = list.get(i);
				if (hasIndex && indexName.equals(bean.getVideoZipUrl())) {
					selectIndex = i;
					bean.setSelected(true);
					break;
				} else {
					bean.setSelected(false);
				}
			}
			selectedIndex = selectIndex;
			adapter.setData(list);
			pageState.showContentState();
			itemStates.clear();
			FilmTitleBean bean = list.get(selectedIndex);
			if (null != bean && bean.getDownloadStatus() == DownloadStatus.LOADED) {
				String videoPath = helper.findVideoFile(saveDir + FileUtil.getNameWithoutExtension(FileUtil.getFileName(bean.getVideoZipUrl())), mode);
				startPlayDelayed(0, videoPath, 0);
			}
		}
	}


	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Tests the selected entry the same way bindHolder does, by comparing its name with the "no
	 * title" string.
	 */
	public boolean isNoFilmSelected() {
		TitleAdapter adapter = this.adapter;
		if (null != adapter) {
			FilmTitleBean bean = adapter.getItem(selectedIndex);
			if (null != bean) {
				if (ResourceUtil.getString(R.string.no_film_title).equals(bean.getName())) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onDestroy() {
		// Pending posts are dropped first so that queued download, unzip or play runnables do not
		// run after destruction.
		mainHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
		editor_context.getInstance().removeConfigsCallback(this);
	}

	/**
	 * Full binds come from each bean's fields. Partial binds come from ItemState payloads sent by
	 * the fragment.
	 */
	public class TitleAdapter extends DiscussActionListener<FilmTitleBean, TitleViewHolder> {

		public TitleAdapter(Context context) {
			super(context);
		}

		@Override
		public TitleViewHolder createHolder(ViewGroup parent, int viewType) {
			View view = layoutInflater.inflate(R.layout.packaging_headitem, parent, false);
			return new TitleViewHolder(view);
		}

		/**
		 * The "no title" entry shows a fixed drawable and never a download icon. Other entries
		 * load their thumbnail and show the download icon only while NONE.
		 */
		@Override
		public void bindHolder(final TitleViewHolder holder, int position) {
			FilmTitleBean bean = getItem(position);
			if (bean == null) {
				return;
			}
			if (bean.isSelected()) {
				holder.selectedMark.setVisibility(View.VISIBLE);
			} else {
				holder.selectedMark.setVisibility(View.GONE);
			}

			if (ResourceUtil.getString(R.string.no_film_title).equals(bean.getName())) {
				holder.headImage.setImageResource(R.drawable.videoedit_function_material_none);
				holder.downloadIcon.setVisibility(View.GONE);
			} else {
				ImageUtils.loadImage(PackagingTitleFragment.this.context, bean.getThumbUrl(), holder.headImage);
				if (bean.getDownloadStatus() == DownloadStatus.NONE) {
					holder.downloadIcon.setVisibility(View.VISIBLE);
				} else {
					holder.downloadIcon.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void bindPayloads(@NonNull TitleViewHolder holder, int position, @NonNull List<Object> payloads) {
			// Empty payloads fall back to the normal full bind. Position 0 never shows the
			// download icon. If several ItemState payloads arrive, the last one decides what is
			// visible.
			if (payloads.isEmpty()) {
				super.onBindViewHolder(holder, position, payloads);
			} else {
				FilmTitleBean bean = getItem(position);
				if (bean == null) {
					return;
				}
				holder.downloadIcon.setVisibility((position != 0 && bean.getDownloadStatus() == DownloadStatus.NONE)
						? View.VISIBLE : View.GONE);
				for (int i = 0, size = payloads.size(); i < size; i++) {
					Object o = payloads.get(i);
					if (o instanceof ItemState) {
						ItemState item = ((ItemState) o);
						holder.selectedMark.setVisibility(item.selected ? View.VISIBLE : View.GONE);
						holder.progressView.setVisibility(item.loading ? View.VISIBLE : View.GONE);
						holder.progressView.setProgress(item.progress);
						holder.unzipLabel.setVisibility(item.unzipping ? View.VISIBLE : View.GONE);
					}
				}
			}
		}
	}

	/**
	 * Caches the views of one item that are updated on full and partial binds.
	 */
	public class TitleViewHolder extends RecyclerView.ViewHolder {
		public View selectedMark;
		public ImageView headImage;
		public ImageView downloadIcon;
		public DonutProgressView progressView;
		public TextView unzipLabel;
		public View coverContainer;

		public TitleViewHolder(View itemView) {
			super(itemView);
			coverContainer = itemView.findViewById(R.id.coverContainer);
			headImage = (ImageView) itemView.findViewById(R.id.headImg);
			selectedMark = itemView.findViewById(R.id.bottomRed);
			downloadIcon = (ImageView) itemView.findViewById(R.id.ivDownload);
			progressView = (DonutProgressView) itemView.findViewById(R.id.donutProgressView);
			unzipLabel = (TextView) itemView.findViewById(R.id.tvUnZip);
		}
	}

	/**
	 * Uses a 4 dp base unit. For example, at 12 px per unit the first item gets 36 px left and 24
	 * px right, middle items 12 px right, and the last item 36 px right. Views with no adapter
	 * position (-1) get no offset.
	 */
	class SpaceItemDecoration extends RecyclerView.ItemDecoration {
		private int spacing;
		public SpaceItemDecoration() {
			spacing = ScreenUtil.dpToPx(MediaApplication.getAppContext(), 4f);
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			int position = parent.getChildAdapterPosition(view);
			if (position == -1) {
				return;
			}
			RecyclerView.Adapter adapter = parent.getAdapter();
			int itemCount = adapter.getItemCount();
			if (position == 0) {
				outRect.left = spacing * 3;
				outRect.right = spacing * 2;
			} else {
				if (position == (itemCount - 1)) {
					outRect.right = spacing * 3;
				} else {
					outRect.right = spacing;
				}
			}
		}
	}

	/**
	 * Display state for one position: the loading ring, the 0 to 100 progress, the unzip label and
	 * the highlight. It is cleared whenever a new list replaces the old one.
	 */
	public class ItemState {
		public boolean loaded, loading, unzipping, selected;
		public int progress;

		@Override
		public String toString() {
			return super.toString();
		}
	}
}
