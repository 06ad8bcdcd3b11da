/*
 * Turns scan messages into ScanCallback calls on the handler's thread. Start, result and empty
 * messages each advance the scanner's doneCount, and once it reaches totalCount the callback is
 * told the scan finished and the shared pool is shut down.
 */
package com.media.editor.scan;

import android.os.Handler;
import android.os.Message;

import common.logger.Logger2;

import java.util.List;

class ScanHandler2 extends Handler {
	final MediaScanner2 scanner;
	ScanHandler2(MediaScanner2 scanner){
		this.scanner = scanner;
	}
	
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // The case values match MSG_SCAN_START, MSG_SCAN_PROGRESS, MSG_SCAN_EMPTY and
        // MSG_SCAN_RESULT in MediaScanner2.
        case 0://开始扫描
        	scanner.callback.onScanStarted();
        	// Stamped here so the elapsed time logged at the finish covers the whole scan.
        	scanner.startTime = System.currentTimeMillis();
            break;
        case 3://进度更新
        	scanner.doneCount++;
        	scanner.callback.onProgress(msg.arg1);
        	break;
        case 2://目录不存在
        	scanner.doneCount++;
			// obj holds either one ScanResult or a list of them. A list of three still adds only
			// one to doneCount but makes three callbacks with the same counts.
			if(msg.obj instanceof ScanResult){
			    ScanResult source = (ScanResult)msg.obj;
			    scanner.callback.onFolderFound(scanner.doneCount, scanner.totalCount, source.title);
			}
			else for(ScanResult source : (List<ScanResult>)msg.obj){
				scanner.callback.onFolderFound(scanner.doneCount, scanner.totalCount, source.title);
			}
            finishIfDone();
			break;
        case 1://单个文件夹扫描完成
        	scanner.doneCount++;
            if(msg.obj instanceof ScanResult){
	        	ScanResult source = (ScanResult)msg.obj;
	        	scanner.callback.onScanResult(scanner.doneCount, scanner.totalCount, source.title, source.photos, source.videos);
            }
            else for(ScanResult source : (List<ScanResult>)msg.obj){
				scanner.callback.onScanResult(scanner.doneCount, scanner.totalCount, source.title, source.photos, source.videos);
			}
            // The finish check runs on result and empty messages. A scan whose last message is a
            // progress message never reaches onScanFinish.
            finishIfDone();
            break;
        default:
            break;
        }
    };

    /** Ends the scan once every source has reported. */
    private void finishIfDone() {
        // Exact equality, so the finish fires only on the message that brings doneCount to
        // totalCount.
        if (scanner.doneCount == scanner.totalCount) {
        	scanner.callback.onScanFinished(scanner.doneCount);
            // Queued tasks still run after shutdown. Setting executor to null makes the next
            // getExecutor call build a new pool.
            if (!MediaScanner2.executor.isShutdown())MediaScanner2.executor.shutdown();
            MediaScanner2.executor = null;
        	Logger2.log("ScanMedia", "thread耗时 "+(System.currentTimeMillis()-scanner.startTime));
        }
    }
}
