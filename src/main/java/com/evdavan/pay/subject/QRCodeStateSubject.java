/*
 * Polls the server for a QR code's status and turns each reply into a State change reported to a
 * single StateListener. startPolling sends one query through RequestManager. Its callback sets the
 * state and, for replies that need more waiting, posts a delayed MSG_POLL to SubjectHandler, which
 * calls startPolling again; polling is therefore a chain of one-shot requests 3 seconds apart.
 * removeDelayedMessages breaks the chain by dropping queued messages and bumping pollGeneration,
 * so replies to requests already in flight are ignored. setState notifies only on an actual change
 * of state.
 */
package com.evdavan.pay.subject;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evdavan.pay.bean.LoginParams2;
import com.evdavan.pay.bean.StandardBaseResult2;
import com.evdavan.pay.common.CommonParams;
import com.evdavan.pay.net.ApiRequest;
import com.evdavan.pay.net.PayRequestClient;
import com.evdavan.pay.net.RequestManager;
import com.evdavan.pay.util.DfgaManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class QRCodeStateSubject {

    public static final int STATE_SCANNED_OK = 0;
    public static final int STATE_SCAN_WAIT = 1;
    private static final String TAG = "QRCodeStateSubject";
    /**
     * Chooses which failure event is reported: 0 and 1 each have their own event name, and any
     * other value reports nothing.
     */
    private final int type;
    private State state = State.INIT;
    private StateListener listener = null;
    private SubjectHandler handler;
    /**
     * Each request captures this value when sent and ignores its own callbacks once the value has
     * moved on.
     */
    private volatile int pollGeneration = 0;

    /**
     * SubjectHandler uses the implicit no-argument Handler constructor, so it binds to the
     * constructing thread's Looper; the subject must be built on a thread that has one, and polls
     * restart on that thread.
     */
    public QRCodeStateSubject(Context context, int type) {
        handler = new SubjectHandler(context);
        this.type = type;
    }

    /**
     * 取消轮询二维码
     */
    public void removeDelayedMessages() {
        // Bumping the generation reaches requests already sent, which removing queued messages
        // alone cannot.
        pollGeneration++;
        if (handler != null) {
            handler.removeMessages(QRCodeStateSubject.SubjectHandler.MSG_POLL);
            handler.removeMessages(QRCodeStateSubject.SubjectHandler.MSG_COMPLETE);
        }
    }

    /**
     * Set the listener to analyse the qr code state.
     *
     * @param listener
     */
    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    /**
     * 查询二维码接口
     *
     * @param context
     * @param qrCode
     */
    public void startPolling(final Context context, final String qrCode) {
        // For example, a query sent at generation 2 whose reply arrives after
        // removeDelayedMessages sees pollGeneration 3 and returns early, so it schedules nothing.
        final int generation = pollGeneration;
        ApiRequest r =
                new ApiRequest.ApiRequestBuilder()
                        .setResultProvider(new RequestManager.ResultProvider() {
                            @Override
                            public StandardBaseResult2<LoginParams2> provideResult() {
                                return new PayRequestClient(context).queryQrCode(qrCode);
                            }
                        })
                        .setCallback(new RequestManager.EmptyResultCallback<LoginParams2>() {
                            @Override
                            public void onSuccess(StandardBaseResult2<LoginParams2> result) {
                                super.onSuccess(result);
                                if (generation != pollGeneration) {
                                    return;
                                }
                                HashMap<String, String> map =
                                        CommonParams.createBaseParams(context);
                                // RequestManager routes every code other than -1, 0 and 10004 to
                                // onSuccess, so these query codes arrive here. 101 sets WAITING
                                // and polls again. 100 sets SCANNED, then either polls again for
                                // login type 0 or schedules MSG_COMPLETE in 3 s for login type 1.
                                // 102 sets EXPIRED and polls no more. Any other code keeps polling
                                // and reports a failure event carrying the code.
                                switch (result.getCode()) {
                                    case 101:
                                        setState(QRCodeStateSubject.State.WAITING,
                                                (LoginParams2) result.getResult());
                                        sendPollMessage(qrCode);
                                        break;
                                    case 100:
                                        setState(QRCodeStateSubject.State.SCANNED,
                                                (LoginParams2) result.getResult());
                                        // Requires a non-null result here. Any login type other
                                        // than 0 or 1 ends the chain with the state left at
                                        // SCANNED.
                                        if (((LoginParams2) result.getResult())
                                                .getLoginType() == 0) {
                                            sendPollMessage(qrCode);
                                        } else if (((LoginParams2) result.getResult())
                                                .getLoginType() == 1) {
                                            handler.sendEmptyMessageDelayed(
                                                    SubjectHandler.MSG_COMPLETE,
                                                    3000);
                                        }
                                        break;
                                    case 102://二维码过期
                                        setState(QRCodeStateSubject.State.EXPIRED,
                                                (LoginParams2) result.getResult());
                                        break;
                                    default:
                                        sendPollMessage(qrCode);
                                        if (type == 0) {
                                            map.put("errorCode",
                                                    Integer.toString(result.getCode()));
                                            DfgaManager.getInstance().reportEvent(
                                                    context,
                                                    "scanLoginQRCodeFail",
                                                    map);
                                        } else if (type == 1) {
                                            map.put("errorCode",
                                                    Integer.toString(result.getCode()));
                                            DfgaManager.getInstance().reportEvent(
                                                    context,
                                                    "scanIAPQRCodeFail",
                                                    map);
                                        }
                                        break;
                                }
                            }

                            @Override
                            public void onResult(StandardBaseResult2<LoginParams2> result) {
                                super.onResult(result);
                                if (generation != pollGeneration) {
                                    return;
                                }
                                LoginParams2 loginParams = (LoginParams2) result.getResult();
                                if (loginParams != null && loginParams.getLoginType() == 0) {
                                    setState(QRCodeStateSubject.State.LOGIN_SUCCESS, loginParams);
                                }
                            }

                            // RequestManager calls onLoginExpired for network errors and null
                            // results, and onNetworkError when there is no network to send on, so
                            // both keep polling through connectivity loss.
                            @Override
                            public void onLoginExpired() {
                                super.onLoginExpired();
                                if (generation != pollGeneration) {
                                    return;
                                }
                                sendPollMessage(qrCode);
                            }

                            @Override
                            public void onNetworkError() {
                                onLoginExpired();
                            }

                            @Override
                            public boolean isErrorToastEnabled() {
                                return false;
                            }
                        }).build();
        RequestManager.getInstance().execute(context, r);
    }

    // 3s后进行轮询
    private void sendPollMessage(String qrCode) {
        // The QR code travels as the message's obj so SubjectHandler can restart the query with
        // it.
        handler.sendMessageDelayed(
                handler.obtainMessage(SubjectHandler.MSG_POLL, qrCode),
                3000);
    }

    public void setState(State state, LoginParams2 params) {
        // Repeated identical states, such as WAITING after each poll, do not notify again, so
        // their params are not passed on.
        if (!this.state.equals(state)) {
            this.state = state;
            if (this.listener != null) {
                this.listener.onStateChanged(state, params);
            }
        }
    }

    public State getState() {
        return state;
    }

    public enum State {
        INIT, //初始化
        WAITING, //等待扫描
        EXPIRED, //二维码过期
        SCANNED, //扫描成功还没有登陆
        LOGIN_SUCCESS, //已经登陆
        PAY_COMPLETE//支付 完成
    }

    public interface StateListener {

        void onStateChanged(State state, LoginParams2 params);
    }

    /**
     * An inner class so it can call startPolling and setState on its subject. Messages are dropped
     * once the context has been collected, which also ends polling.
     */
    private class SubjectHandler extends Handler {

        private static final int MSG_POLL = 1;//轮询
        private static final int MSG_COMPLETE = 2;//支付完成
        private WeakReference<Context> contextRef;

        SubjectHandler(Context context) {
            this.contextRef = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (this.contextRef.get() == null) {
                return;
            }
            switch (msg.what) {
                case MSG_POLL:
                    String qrCode = (String) msg.obj;
                    startPolling(contextRef.get(), qrCode);
                    break;
                case MSG_COMPLETE:
                    // Completion carries no params, so the listener receives null for
                    // PAY_COMPLETE.
                    setState(QRCodeStateSubject.State.PAY_COMPLETE, null);
                    break;
            }
        }
    }
}
