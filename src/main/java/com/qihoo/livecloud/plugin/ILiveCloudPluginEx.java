/*
 * Adds dependency handling to a plugin: every status query first asks the base plugin, then
 * requires each plugin in the dependency list to pass the same kind of check.
 * setDefaultPluginInstalled pushes its flag down to each dependency. loadPlugin loads the
 * dependencies before the plugin itself. checkInstallPlugin wraps the caller's callback so that,
 * once this plugin installs successfully, missing dependencies are installed one after another
 * before the caller hears completion. A null or empty dependency list makes every method behave
 * like the base class.
 */
package com.qihoo.livecloud.plugin;

import android.content.Context;

import com.qihoo.livecloud.plugin.base.utils.ThreadUtils;
import com.qihoo.livecloud.tools.Logger;

import java.util.List;

public class ILiveCloudPluginEx extends ILiveCloudPlugin {
    /**
     * Stored by reference from setDependenciesPluginList, so later changes to the caller's list
     * are seen by every check; each method reads it at call time.
     */
    List<ILiveCloudPlugin> mDependenciesPluginList;

    public ILiveCloudPluginEx(String plugin,
                              String tag,
                              String version,
                              long time) {
        super(plugin, tag, version, time);
    }

    public void setDependenciesPluginList(List<ILiveCloudPlugin> pluginList) {
        this.mDependenciesPluginList = pluginList;
    }

    @Override
    public void setDefaultPluginInstalled(boolean install) {
        super.setDefaultPluginInstalled(install);
        if (mDependenciesPluginList != null && !mDependenciesPluginList.isEmpty()) {
            for (ILiveCloudPlugin cloudPlugin : mDependenciesPluginList) {
                cloudPlugin.setDefaultPluginInstalled(install);
            }
        }
    }

    @Override
    public boolean isDefaultPluginInstalled() {
        // Returns false at once when this plugin lacks the default flag. Otherwise it is true only
        // if every dependency also has the default flag; one dependency with the flag false makes
        // the whole result false.
        boolean ret = super.isDefaultPluginInstalled();
        if (ret == false) {
            return false;
        }
        if (mDependenciesPluginList != null && !mDependenciesPluginList.isEmpty()) {
            for (ILiveCloudPlugin cloudPlugin : mDependenciesPluginList) {
                if (cloudPlugin.isDefaultPluginInstalled() == false) {
                    ret = false;
                    break;
                }
            }
        }
        return ret;
    }

    @Override
    public boolean isPluginInstalled() {
        // Looser than isDefaultPluginInstalled for dependencies: a dependency passes if it is
        // either default-installed or installed, so a mix of both kinds still yields true.
        boolean ret = super.isPluginInstalled();
        if (ret == false) {
            return false;
        }
        if (mDependenciesPluginList != null && !mDependenciesPluginList.isEmpty()) {
            for (ILiveCloudPlugin cloudPlugin : mDependenciesPluginList) {
                if ((cloudPlugin.isDefaultPluginInstalled() || cloudPlugin.isPluginInstalled()) == false) {
                    ret = false;
                    break;
                }
            }
        }
        return ret;
    }

    @Override
    public boolean isPluginValid() {
        // True only when this plugin and every dependency report valid. The loop stops at the
        // first invalid one.
        boolean ret = super.isPluginValid();
        if (ret == false) {
            return false;
        }
        if (mDependenciesPluginList != null && !mDependenciesPluginList.isEmpty()) {
            for (ILiveCloudPlugin cloudPlugin : mDependenciesPluginList) {
                if (cloudPlugin.isPluginValid() == false) {
                    ret = false;
                    break;
                }
            }
        }
        return ret;
    }

    @Override
    public int loadPlugin() {
        // Dependencies are handled in list order, and default-installed ones are skipped. A
        // missing dependency returns 14 and a failed dependency load returns 15, both before this
        // plugin is loaded. Dependencies already loaded earlier in the loop are not unloaded.
        if (mDependenciesPluginList != null && !mDependenciesPluginList.isEmpty()) {
            for (ILiveCloudPlugin cloudPlugin : mDependenciesPluginList) {
                if (!cloudPlugin.isDefaultPluginInstalled()) {
                    if (!cloudPlugin.isPluginInstalled()) {
                        return 14;
                    } else {
                        int ret = cloudPlugin.loadPlugin();
                        if (ret != 0) {
                            return 15;
                        }
                    }
                }
            }
        }
        return super.loadPlugin();
    }

    @Override
    public int checkInstallPlugin(Context context, PluginDownloadListener listener, PluginCallback callback) {
        // The caller's callback is wrapped rather than passed through. Start, progress and cancel
        // events are forwarded after a null check, while completion is held back until the
        // dependencies are handled.
        return super.checkInstallPlugin(context, listener, new PluginCallback() {
            @Override
            public void onStart(Context context) {
                if (callback != null) {
                    callback.onStart(context);
                }
            }

            @Override
            public void onProgress(Context context, int progress) {
                if (callback != null) {
                    callback.onProgress(context, progress);
                }
            }

            @Override
            public void onComplete(Context context, boolean background, int result) {
                // Dependencies are only looked at after this plugin's own install succeeds. Any
                // non-zero result falls through to the direct report below.
                if (result == 0) {
                    if (mDependenciesPluginList != null && !mDependenciesPluginList.isEmpty()) {
                        for (ILiveCloudPlugin cloudPlugin : mDependenciesPluginList) {
                            if ((cloudPlugin.isDefaultPluginInstalled() || cloudPlugin.isPluginInstalled()) == false) {
                                Logger.d("LiveCloudPlugin", "(%s) (%s) checkInstallPlugin not installed", ThreadUtils.getCurThreadName(), cloudPlugin.getTag());
                                // install the first missing dependency, then report with the original background flag
                                final PluginCallback outer = this;
                                // The dependency installs with the same download listener, but its
                                // start and progress events are dropped, so the caller sees
                                // progress only from this plugin's own install.
                                cloudPlugin.checkInstallPlugin(context, listener, new PluginCallback() {
                                    @Override
                                    public void onStart(Context context) {
                                    }

                                    @Override
                                    public void onProgress(Context context, int progress) {
                                    }

                                    @Override
                                    public void onComplete(Context context, boolean dependencyBackground, int result) {
                                        // The whole list is rescanned rather than only the
                                        // dependency just installed, because the next pass must
                                        // find whichever dependency is still missing.
                                        boolean allInstalled = true;
                                        if (mDependenciesPluginList != null && !mDependenciesPluginList.isEmpty()) {
                                            for (ILiveCloudPlugin cloudPlugin : mDependenciesPluginList) {
                                                if ((cloudPlugin.isDefaultPluginInstalled() || cloudPlugin.isPluginInstalled()) == false) {
                                                    allInstalled = false;
                                                    break;
                                                }
                                            }
                                        }
                                        // The inner result shadows the outer one, so the result
                                        // reported is the dependency's. When it is 0 and others
                                        // are still missing, outer.onComplete runs again with 0.
                                        // Example with dependencies A and B both missing: own
                                        // install gives 0, A is installed, B is still missing,
                                        // outer.onComplete runs, B is installed, all are present,
                                        // and the caller gets onComplete(background, 0).
                                        if (result != 0 || allInstalled) {
                                            if (callback != null) {
                                                callback.onComplete(context, background, result);
                                            }
                                        } else {
                                            outer.onComplete(context, background, result);
                                        }
                                    }

                                    @Override
                                    public void onCancel(Context context) {
                                        if (callback != null) {
                                            callback.onCancel(context);
                                        }
                                    }
                                });
                                // Returning here keeps the caller's onComplete from firing twice;
                                // the nested callback chain now owns the final report.
                                return;
                            }
                        }
                    }
                }
                if (callback != null) {
                    callback.onComplete(context, background, result);
                }
            }

            @Override
            public void onCancel(Context context) {
                if (callback != null) {
                    callback.onCancel(context);
                }
            }
        });
    }
}
