/*
 * Singleton hub that starts the stall monitors and fans their reports out to registered listeners.
 * start() builds a fresh monitor list holding one WatchDogMonitor, gives each the 5000 ms timeout
 * and this tracer as its listener, then starts it. Monitors call onAnr from their own threads, and
 * notifyListeners is synchronized and drops reports arriving within intervalMs of the last one.
 * release() empties the listener list and stops every monitor.
 */
package com.brimemex.android.library.crashsdk.anr.monitor;

import android.os.SystemClock;

import com.brimemex.android.library.crashsdk.anr.ANRError;
import com.brimemex.android.library.crashsdk.log.CrashLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Anr 监控跟踪者。
 *
 */
public class AnrTracer implements AnrListener {
  protected static final CrashLogger logger = CrashLogger.getLogger("CrashSDK.ANRTracer");
  /**
   * 配置监听者
   */
  private List<AnrListener> listeners;
  /**
   * 监控工具判定卡顿的超时时间。
   */
  private final int timeoutMs = 5 * 1000;
  /**
   * 两次ANR通知之间的最短间隔。
   */
  private final int intervalMs = 5 * 1000;
  /**
   * 上一次ANR通知时间记录
   */
  private long lastAnrTime;
  /**
   * 配置监控工具列表。
   */
  private List<AnrMonitor> monitors;

  private AnrTracer() {
  }

  private synchronized void notifyListeners(ANRError anrError) {
    // Throttle: lastAnrTime starts at 0, so the first report passes once uptime is at least 5000
    // ms. Example: a report at 100000 notifies, one at 103000 is dropped (3000 < 5000), and one at
    // 105000 goes through.
    if (SystemClock.uptimeMillis() - lastAnrTime < intervalMs) {
      return;
    }
    // The timestamp is stored before the listener check, so a report with no listeners still opens
    // a new 5000 ms quiet window.
    lastAnrTime = SystemClock.uptimeMillis();
    if (this.listeners == null || this.listeners.isEmpty()) {
      return;
    }
    for (AnrListener listener : this.listeners) {
      if (listener != null) {
        listener.onAnr(anrError);
      }
    }
  }

  private static volatile AnrTracer instance;

  /**
   * Double-checked locking: the volatile instance ensures other threads see a fully constructed
   * tracer once it is non-null.
   */
  public static AnrTracer getInstance() {
    if (instance == null) {
      synchronized (AnrTracer.class) {
        if (instance == null) {
          instance = new AnrTracer();
        }
      }
    }
    return instance;
  }

  public void start() {
    // 目前只有一个监控工具。
    this.monitors = new ArrayList<>();
      this.monitors.add(new WatchDogMonitor());

    for (AnrMonitor monitor : this.monitors) {
      // Timeout and listener must be set before start2, because WatchDogMonitor.start2 copies
      // timeoutMs into its BlockChecker and its thread reads listener.
      monitor.setTimeout(timeoutMs);
      monitor.setListener(this);
      monitor.start2();
    }
  }


  public AnrTracer addListener(AnrListener listener) {
    if (this.listeners == null) {
      this.listeners = new ArrayList<>();
    }
    // Duplicates by equals are ignored, so each listener gets a report at most once; a null entry
    // can be added but notifyListeners skips it.
    if (!this.listeners.contains(listener)) {
      this.listeners.add(listener);
    }
    return this;
  }

  public void removeListener(AnrListener listener) {
    if (this.listeners != null && listener != null && this.listeners.contains(listener)) {
      this.listeners.remove(listener);
    }
  }

  @Override
  public void onAnr(ANRError anrError) {
    notifyListeners(anrError);
  }

  /**
   * Takes no action; WatchDogMonitor's thread returns right after this call, so monitoring stays
   * off until start() runs again.
   */
  @Override
  public void onInterrupted(AnrMonitor monitor, InterruptedException exception) {

  }

  public void release() {
    if (this.listeners != null) {
      this.listeners.clear();
      this.listeners = null;
    }
    if (this.monitors != null) {
      for (AnrMonitor monitor : this.monitors) {
        if (monitor != null) {
          monitor.stop();
        }
      }
      this.monitors.clear();
      this.monitors = null;
    }
  }
}
