/*
 * Keeps an in-memory update and install state that the public setter and transition methods drive
 * and the AppUpdateManager methods read back. Offer methods choose which update types exist, and a
 * successful start-flow call records the chosen type in pendingUpdateType. The transition methods
 * then move installStatus through pending, downloading, downloaded and installing, each guarded by
 * the current status or the started flags. getAppUpdateInfo reports the current fields, with
 * availability derived from updateRequested and installStatus, and state goes to
 * installStateUpdater only while the pending type is FLEXIBLE. An error code set through c(int)
 * makes getAppUpdateInfo and completeUpdate fail.
 */
package com.google.android.play.core.appupdate.a;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.appupdate.f;
import com.google.android.play.core.common.IntentSenderForResultStarter;
import com.google.android.play.core.install.InstallException;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallErrorCode;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

// Simulated update manager: its update and install state is driven by the public methods below.
public class a implements AppUpdateManager {
  
  private final f installStateUpdater;
  private final Context context;
  /**
   * Update types named by the last offer call; getAppUpdateInfo builds intents only for types in
   * this list.
   */
  private final List<Integer> requestedUpdateTypes = new ArrayList<>();
  /**
   * Starts UNKNOWN, and h, i, j, k and e all return it to UNKNOWN, so the update shows as
   * available again afterwards.
   */
  @InstallStatus private int installStatus = InstallStatus.UNKNOWN;
  @InstallErrorCode private int installErrorCode = InstallErrorCode.NO_ERROR;
  /**
   * Null until a start-flow call succeeds; only the FLEXIBLE value makes transitions publish
   * state.
   */
  @Nullable @AppUpdateType private Integer pendingUpdateType;

  /**
   * The override and staleness setters take effect, and an update is reported, only while this is
   * true.
   */
  private boolean updateRequested = false;
  private int availableVersionCode = 0;
  @Nullable private Integer updateTypeOverride = null;
  private int stalenessDays = 0;
  private long bytesDownloaded = 0;
  private long totalBytesToDownload = 0;

  /**
   * Set by applyUpdateRequest and read back through l() and m().
   */
  private boolean flexibleUpdateStarted = false;
  private boolean immediateUpdateStarted = false;
  /**
   * Set by completeUpdate, read through o(), and cleared by h() or k().
   */
  private boolean completionRequested = false;

  
  public a(Context context) {
    this.installStateUpdater = new f(context);
    this.context = context;

  }

  @Override
  public Task<AppUpdateInfo> getAppUpdateInfo() {
    // A set error code wins over everything else, so no info is built.
    if (installErrorCode != InstallErrorCode.NO_ERROR) {
      return Tasks.a(new InstallException(installErrorCode));
    }   PendingIntent immediateUpdate = null;
    PendingIntent immediateStartFallback = null;
    PendingIntent flexibleUpdate = null;
    PendingIntent flexibleStartFallback = null;
    // Intents are made only while an update is available, so an update in progress or withdrawn
    // reports none; each offered type gets both an update intent and a fallback.
    if (getUpdateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
        && installErrorCode == InstallErrorCode.NO_ERROR) {
      if (requestedUpdateTypes.contains(AppUpdateType.IMMEDIATE)) {
        immediateUpdate = PendingIntent.getBroadcast(context, 0, new Intent(), 0);
        immediateStartFallback = PendingIntent.getBroadcast(context, 0, new Intent(), 0);
      }
      if (requestedUpdateTypes.contains(AppUpdateType.FLEXIBLE)) {
        flexibleUpdate = PendingIntent.getBroadcast(context, 0, new Intent(), 0);
        flexibleStartFallback = PendingIntent.getBroadcast(context, 0, new Intent(), 0);
      }
    }
    return Tasks.a(
        AppUpdateInfo.a(
            context.getPackageName(),
            availableVersionCode,
            getUpdateAvailability(),
            installStatus,
            updateTypeOverride,
            stalenessDays,
            bytesDownloaded,
            totalBytesToDownload,
            0L,
            0L,
            immediateUpdate,
            flexibleUpdate,
            immediateStartFallback,
            flexibleStartFallback));
  }

  @Override
  public Task<Void> completeUpdate() {
    if (installErrorCode != InstallErrorCode.NO_ERROR) {
      return Tasks.a(new InstallException(installErrorCode));
    }   if (installStatus == InstallStatus.DOWNLOADED) {
      installStatus = InstallStatus.INSTALLING;
      completionRequested = true;

      if (Integer.valueOf(AppUpdateType.FLEXIBLE).equals(pendingUpdateType)) {
        publishInstallState();
      }
      return Tasks.a((Void) null);
    } else {
      if (installStatus == InstallStatus.INSTALLING) {
        // An install already running and any other status give two distinct error codes.
        return Tasks.a(new InstallException(-8));
      } else {
        return Tasks.a(new InstallException(-7));
      }
    }
  }

  @Override
  
  public final boolean startUpdateFlowForResult(
      AppUpdateInfo appUpdateInfo, 
      Activity activity, 
      AppUpdateOptions options,
      int requestCode) {
    // Neither the activity nor the request code affects the result; only the info and options do.
    return applyUpdateRequest(appUpdateInfo, options);
  }

  @Override
  
  public final boolean startUpdateFlowForResult(
      AppUpdateInfo appUpdateInfo, 
      IntentSenderForResultStarter starter, 
      AppUpdateOptions options,
      int requestCode) {
    return applyUpdateRequest(appUpdateInfo, options);
  }

  @Override
  public boolean startUpdateFlowForResult(
      AppUpdateInfo appUpdateInfo, 
      @AppUpdateType int appUpdateType, 
      Activity activity, 
      int requestCode) {
    // The bare type is turned into options first, so every start-flow overload goes through
    // applyUpdateRequest.
    return applyUpdateRequest(
        appUpdateInfo, AppUpdateOptions.a(appUpdateType).a());
  }

  @Override
  public boolean startUpdateFlowForResult(
      AppUpdateInfo appUpdateInfo, 
      @AppUpdateType int appUpdateType, 
      IntentSenderForResultStarter starter, 
      int requestCode) {
    return applyUpdateRequest(
        appUpdateInfo, AppUpdateOptions.a(appUpdateType).a());
  }

  @Override
  public final Task<Integer> startUpdateFlow(
      AppUpdateInfo appUpdateInfo, 
      Activity activity, 
      AppUpdateOptions options) {
    // A refused request returns an InstallException with code -6 instead of RESULT_OK.
    if (applyUpdateRequest(appUpdateInfo, options)) {
      return Tasks.a(Activity.RESULT_OK);
    } else {
      return Tasks.a(new InstallException(-6));
    }
  }

  /**
   * Accepts when appUpdateInfo.a(options) is true; otherwise it retries with the type alone, but
   * only when the options equal what AppUpdateOptions.b builds from that type. On success it marks
   * the type as started and pending.
   */
  private final boolean applyUpdateRequest(
      AppUpdateInfo appUpdateInfo, 
      AppUpdateOptions options) {
    if (!appUpdateInfo.a(options)) {
      boolean noApproximateUpdate =
          !AppUpdateOptions.b(options.a())
              .equals(options);
      if (noApproximateUpdate || !appUpdateInfo.a(options.a())) {
        return false;
      }
    }
    // Any type other than IMMEDIATE is handled as FLEXIBLE.
    if (options.a() == AppUpdateType.IMMEDIATE) {
      immediateUpdateStarted = true;
      pendingUpdateType = AppUpdateType.IMMEDIATE;
    } else {
      flexibleUpdateStarted = true;
      pendingUpdateType = AppUpdateType.FLEXIBLE;
    }
    return true;
  }

  @Override
  public void a(InstallStateUpdatedListener listener) {
    // Registration is handed straight to installStateUpdater; this class keeps no listener list.
    installStateUpdater.a(listener);
  }

  @Override
  public void b(InstallStateUpdatedListener listener) {
    installStateUpdater.b(listener);
  }

  // Offers an update of both types with the given version code.
  public void a(int availableVersionCode) {
    this.updateRequested = true;
    // Clearing first means a new offer replaces the earlier types instead of adding to them.
    requestedUpdateTypes.clear();
    requestedUpdateTypes.add(AppUpdateType.FLEXIBLE);
    requestedUpdateTypes.add(AppUpdateType.IMMEDIATE);
    this.availableVersionCode = availableVersionCode;
  }

  // Offers an update of a single type with the given version code.
  public void a(
      int availableVersionCode, @AppUpdateType int updateType) {
    this.updateRequested = true;
    requestedUpdateTypes.clear();
    requestedUpdateTypes.add(updateType);
    this.availableVersionCode = availableVersionCode;
  }

  // Withdraws the offered update.
  public void c() {
    // The version code, staleness and type list are kept; only availability and the override are
    // reset.
    updateRequested = false;
    updateTypeOverride = null;
  }

  /**
   * Ignored unless an update is offered, so call it after an offer method; c() resets it.
   */
  public void a(@Nullable Integer updateTypeOverride) {
    if (updateRequested) {
      this.updateTypeOverride = updateTypeOverride;
    }
  }

  /**
   * Days set before an offer are dropped, and h() resets them to 0.
   */
  public void b(int days) {
    if (updateRequested) {
      stalenessDays = days;
    }
  }


  /**
   * Any value other than NO_ERROR makes info and completion fail until NO_ERROR is set again; the
   * code is also included in every published state.
   */
  public void c(@InstallErrorCode int installErrorCode) {
    this.installErrorCode = installErrorCode;
  }

  // Moves a started update flow to the pending state.
  public void d() {
    // Does nothing before a successful start-flow call.
    if (flexibleUpdateStarted || immediateUpdateStarted) {
      flexibleUpdateStarted = false;
      installStatus = InstallStatus.PENDING;

      if (Integer.valueOf(AppUpdateType.FLEXIBLE).equals(pendingUpdateType)) {
        publishInstallState();
      }
    }
  }

  // Drops a started update flow without publishing any state.
  public void e() {
    if (flexibleUpdateStarted || immediateUpdateStarted) { 
      flexibleUpdateStarted = false;
      immediateUpdateStarted = false;
      pendingUpdateType = null;
      installStatus = InstallStatus.UNKNOWN;
    }
  }

  // Moves a pending update to downloading.
  public void f() {
    // Only PENDING advances, so d() must run first.
    if (installStatus == InstallStatus.PENDING) {
      installStatus = InstallStatus.DOWNLOADING;

      if (Integer.valueOf(AppUpdateType.FLEXIBLE).equals(pendingUpdateType)) {
        publishInstallState();
      }
    }
  }

  // Marks the download as finished; an immediate update then goes straight to installing.
  public void g() {
    // Accepting PENDING as well lets a flow skip the downloading step; the progress counters are
    // zeroed either way.
    if (installStatus == InstallStatus.DOWNLOADING
        || installStatus == InstallStatus.PENDING) {
      installStatus = InstallStatus.DOWNLOADED; 
      bytesDownloaded = 0;
      totalBytesToDownload = 0;
      if (Integer.valueOf(AppUpdateType.FLEXIBLE).equals(pendingUpdateType)) {
        publishInstallState();
      } else if (Integer.valueOf(AppUpdateType.IMMEDIATE).equals(pendingUpdateType)) {
         // For an immediate update, completion runs at once, moving the status to INSTALLING and
         // setting completionRequested; with an error code set it changes nothing, and the
         // returned task is not used.
         completeUpdate();
      }
    }
  }

  // Finishes a running install and resets the offered update.
  public void h() {
    // INSTALLED is published to flexible listeners before the status drops back to UNKNOWN, so
    // getAppUpdateInfo afterwards reports UNKNOWN.
    if (installStatus == InstallStatus.INSTALLING) {
      installStatus = InstallStatus.INSTALLED;
      // With updateRequested cleared, availability reads UPDATE_NOT_AVAILABLE until a new offer.
      updateRequested = false;
      availableVersionCode = 0;
      updateTypeOverride = null;
      stalenessDays = 0;
      bytesDownloaded = 0;
      totalBytesToDownload = 0;
      immediateUpdateStarted = false;
      completionRequested = false;
      if (Integer.valueOf(AppUpdateType.FLEXIBLE).equals(pendingUpdateType)) {
        publishInstallState();
      }
      pendingUpdateType = null;
      installStatus = InstallStatus.UNKNOWN;
    }
  }

  // Cancels a pending or downloading update.
  public void i() {
    if (installStatus == InstallStatus.PENDING
        || installStatus == InstallStatus.DOWNLOADING) {
      // CANCELED is held only for the publish below; the status returns to UNKNOWN right after.
      installStatus = InstallStatus.CANCELED;

      if (Integer.valueOf(AppUpdateType.FLEXIBLE).equals(pendingUpdateType)) {
        publishInstallState();
      }
      pendingUpdateType = null;
      immediateUpdateStarted = false;
      installStatus = InstallStatus.UNKNOWN;
    }
  }

  // Fails a pending or downloading update.
  public void j() {
    if (installStatus == InstallStatus.PENDING
        || installStatus == InstallStatus.DOWNLOADING) {
      // FAILED is held only for the publish below before the status resets to UNKNOWN.
      installStatus = InstallStatus.FAILED;

      if (Integer.valueOf(AppUpdateType.FLEXIBLE).equals(pendingUpdateType)) {
        publishInstallState();
      }
      pendingUpdateType = null;
      immediateUpdateStarted = false;
      installStatus = InstallStatus.UNKNOWN;
    }
  }

  // Fails a running install.
  public void k() {
    if (installStatus == InstallStatus.INSTALLING) {
      // Same pattern as the download failure, but this one also clears completionRequested.
      installStatus = InstallStatus.FAILED;
      if (Integer.valueOf(AppUpdateType.FLEXIBLE).equals(pendingUpdateType)) {
        publishInstallState();
      }
      pendingUpdateType = null;
      completionRequested = false;
      immediateUpdateStarted = false;
      installStatus = InstallStatus.UNKNOWN;
    }
  }

  /**
   * l, m, n and o expose the flags and pending type recorded by the start and completion calls.
   */
  public boolean l() {
    return flexibleUpdateStarted;
  }

  public boolean m() {
    return immediateUpdateStarted;
  }

  @Nullable
  @AppUpdateType
  public Integer n() {
    return pendingUpdateType;
  }

  public boolean o() {
    return completionRequested;
  }

  public void a(long totalBytesToDownload) {
    // Only accepted while DOWNLOADING; set the total before reporting bytes, since b(long) rejects
    // counts above it, e.g. with a total of 0, b(100L) is ignored.
    if (installStatus == InstallStatus.DOWNLOADING) {
      this.totalBytesToDownload = totalBytesToDownload;
      if (Integer.valueOf(AppUpdateType.FLEXIBLE).equals(pendingUpdateType)) {
        publishInstallState();
      }
    }
  }

  public void b(long bytesDownloaded) {
    // For example, after a(1000L), b(400L) is stored and published, while b(1200L) is ignored.
    if (installStatus == InstallStatus.DOWNLOADING
        && bytesDownloaded <= totalBytesToDownload) {
      this.bytesDownloaded = bytesDownloaded;
      if (Integer.valueOf(AppUpdateType.FLEXIBLE).equals(pendingUpdateType)) {
        publishInstallState();
      }
    }
  }

  
  @UpdateAvailability
  private final int getUpdateAvailability() {
    // Example: offered and PENDING gives DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS; offered and
    // UNKNOWN gives UPDATE_AVAILABLE; not offered gives UPDATE_NOT_AVAILABLE whatever the status.
    if (updateRequested) {
      if (installStatus == InstallStatus.UNKNOWN
          || installStatus == InstallStatus.INSTALLED
          || installStatus == InstallStatus.FAILED
          || installStatus == InstallStatus.CANCELED) {
        return UpdateAvailability.UPDATE_AVAILABLE;
      } else {
        return UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS;
      }
    }
    return UpdateAvailability.UPDATE_NOT_AVAILABLE;
  }

  // Callers only publish while a flexible update is in progress.
  private void publishInstallState() {
    // Passes the current status, byte counts, error code and package name through InstallState.a
    // to installStateUpdater.
    installStateUpdater.a(
        InstallState.a(
            installStatus,
            bytesDownloaded,
            totalBytesToDownload,
            installErrorCode,
            context.getPackageName()));
  }
}
