/*
 * Drives the reminder screen. It loads reminders from the server or from the local ScheduleBeanDao
 * store, saves and deletes them on the server, and mirrors server lists into the local store. Each
 * added, changed or deleted reminder is sent to the watch as a byte message through
 * WatchMtkManager. Server calls go through BindWatchRequester; their success path needs a result
 * code of 0, and errors only call view.showError. A save records savedId and savedOperation, and
 * the next reload whose list holds that id sends the reminder to the watch once. The presenter
 * stays registered on the default EventBus from construction until release.
 */
package com.fenvatia.haodong.activity.me.schedule;

import android.content.Context;

import com.jalrarel.main.AboutActivity;
import com.jalrarel.main.ByteUtils;
import com.jalrarel.protocol.bean.RespInfo;
import com.fenvatia.haodong.common.event.AppEvents;
import com.fenvatia.haodong.db.dao.ScheduleBeanDao;
import com.fenvatia.haodong.logic.bluetooh.WatchMtkManager;
import com.fenvatia.haodong.logic.httpmanager.account.UserSession2;
import com.fenvatia.haodong.logic.httpmanager.watch.bind.BindWatchContract;
import com.fenvatia.haodong.logic.httpmanager.watch.bind.ScheduleBean;
import com.fenvatia.scale.common.HttpResponse;
import com.fenvatia.scale.common.LogUtils;
import com.fenvatia.scale.ui.base.BaseModel;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ScheduleAlertPresenter implements ScheduleAlertContract.Presenter {


    private ScheduleAlertContract.View2 view = null;

    private Context context = null;

    /**
     * The reminder last saved (its server id) and what the watch is told of it (1 added, 2
     * changed); it is sent as the reloaded list brings it.
     */
    private int savedId;
    /**
     * Zero means nothing is waiting to be sent; reload puts it back to 0 once the reminder has
     * gone to the watch.
     */
    private int savedOperation;


    public ScheduleAlertPresenter(Context context, ScheduleAlertContract.View2 view) {
        this.context = context;
        this.view = view;
        // EventBus.register throws if the same object is already subscribed, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Runs for every ScheduleSaveEvent posted on the default bus, including the one saveSchedule
     * posts after a successful save.
     */
    @Subscribe
    public void onSaveScheduleEvent(AppEvents.ScheduleSaveEvent event) {
        view.showAddSuccess();
    }

    @Override
    public void release() {
        // After this, save events no longer reach the presenter.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void refresh() {
        reload();
    }

    @Override
    public void reload() {
        // Only result code 0 with a non-empty list fills the screen and the local store; an empty
        // list hides the list, and any other code leaves the screen untouched.
        final Observer observer = new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object value) {
                if (value == null) return;
                HttpResponse response = (HttpResponse) value;
                HttpResponse.Result result = response.getResult();
                if (result != null && result.getCode() == 0) {
                    ArrayList<ScheduleBean> list = (ArrayList<ScheduleBean>) response.getData();
                    if (list != null && list.size() != 0) {
                        view.setListVisible(true);
                        view.showSchedules(list);
                        // The beans shown on screen are the same objects that syncSchedulesToDb
                        // stamps with the current user id.
                        syncSchedulesToDb(list);
                        for (ScheduleBean bean : list) {
                            // With savedId 12 and savedOperation 1, the bean with id 12 is sent as
                            // an add. Resetting to 0 at once means a second bean with id 12, or a
                            // later reload, sends nothing.
                            if (savedOperation != 0 && bean.getId() == savedId) {
                                sendScheduleToWatch(bean, savedOperation);
                                savedOperation = 0;
                            }
                        }
                    } else {
                        view.setListVisible(false);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showError();
            }

            @Override
            public void onComplete() {

            }
        };

        BindWatchContract.BindWatchRequester requester = new BindWatchContract.BindWatchRequester();
        requester.loadSchedules(observer);
    }

    /**
     * Writes one bean back through ScheduleBeanDao.updateSchedule and only logs the Boolean it
     * emits; errors are dropped.
     */
    private void updateScheduleInDb(final ScheduleBean bean) {
        BaseModel model = new BaseModel() {
        };
        ScheduleBeanDao service = model.getDatabase(context, ScheduleBeanDao.class);

        service.updateSchedule(bean).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object value) {
                Boolean isSuccess = (Boolean) value;
                logResult(isSuccess);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            public void logResult(Boolean value) {
                LogUtils.Logger.log("print", "editSchedule: " + value);
            }

        });

    }

    @Override
    public void deleteSchedule(final ScheduleBean bean, final int position) {
        LogUtils.Logger.log("schedule", "delectSchedule: " + bean.toString());

        final Observer observer = new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object value) {
                if (value == null) return;
                HttpResponse response = (HttpResponse) value;
                HttpResponse.Result result = response.getResult();
                // Only after code 0 does the view drop the row at position, the local copy get
                // deleted and the watch receive the reminder with operation 3.
                if (result != null && result.getCode() == 0) {
                    view.onScheduleDeleted(bean, position);
                    deleteScheduleFromDb(bean);
                    sendScheduleToWatch(bean, 3);
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showError();
            }

            @Override
            public void onComplete() {

            }
        };

        BindWatchContract.BindWatchRequester requester = new BindWatchContract.BindWatchRequester();
        requester.deleteSchedule(observer, bean.getId());
    }

    /**
     * A new reminder (bean null) goes to the server through saveSchedule, a listed one through
     * editSchedule. Once the server takes it, ScheduleSaveEvent reloads the list, which stores it
     * and sends it to the watch.
     */
    @Override
    public void saveSchedule(final ScheduleBean bean, String remark, long time) {
        final Observer observer = new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object value) {
                if (value == null) return;
                HttpResponse response = (HttpResponse) value;
                HttpResponse.Result result = response.getResult();
                if (result != null && result.getCode() == 0) {
                    // saveSchedule answers with the new reminder's id
                    savedId = bean == null ? Integer.parseInt((String) response.getData()) : bean.getId();
                    savedOperation = bean == null ? 1 : 2;
                    // Posting this reaches onSaveScheduleEvent, which shows the success message.
                    EventBus.getDefault().post(new AppEvents.ScheduleSaveEvent());
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showError();
            }

            @Override
            public void onComplete() {

            }
        };

        BindWatchContract.BindWatchRequester requester = new BindWatchContract.BindWatchRequester();
        if (bean == null) {
            // A new reminder is saved with an empty detail, while an edit keeps the bean's current
            // detail and replaces only remark and time.
            requester.saveSchedule(observer, remark, "", time);
        } else {
            requester.editSchedule(observer, bean.getId(), remark, bean.getDetail(), time);
        }
    }

    /**
     * Local rows are matched by user id plus server id. A hit copies the stored row's s_id into
     * the bean so that updateSchedule targets that row; a miss inserts the bean. Each bean runs
     * its own query, with no ordering between them.
     */
    private void syncSchedulesToDb(final ArrayList<ScheduleBean> list) {
        for (int i = 0; i < list.size(); i++) {
            final ScheduleBean bean = list.get(i);
            // The user id is set before the query and the write so the stored row belongs to the
            // current user.
            bean.setUserid(UserSession2.getInstance().getUserId());

            io.reactivex.observers.DisposableObserver<ArrayList<ScheduleBean>> observer = new io.reactivex.observers.DisposableObserver<ArrayList<ScheduleBean>>() {
                @Override
                public void onNext(ArrayList<ScheduleBean> scheduleBeans) {
                    handleResult(scheduleBeans);
                }

                public void handleResult(ArrayList<ScheduleBean> value) {
                    if (value != null && value.size() > 0) {
                        bean.setS_id(value.get(0).getS_id());
                        new BaseModel() {
                        }.getDatabase(context, ScheduleBeanDao.class).updateSchedule(bean).subscribe();
                    } else {
                        new BaseModel() {
                        }.getDatabase(context, ScheduleBeanDao.class).insertSchedule(bean).subscribe();
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            };

            // Subscribing starts the lookup; unlike loadSchedules, no subscribeOn or observeOn is
            // set here.
            new BaseModel() {
            }.getDatabase(context, ScheduleBeanDao.class).queryByUserIdAndId(UserSession2.getInstance().getUserId(), bean.getId()).subscribe(observer);

        }
    }

    /**
     * Removes the bean from the local store; the emitted Boolean goes to an empty logResult, and
     * errors are dropped.
     */
    private void deleteScheduleFromDb(final ScheduleBean bean) {
        BaseModel model = new BaseModel() {
        };
        ScheduleBeanDao service = model.getDatabase(context, ScheduleBeanDao.class);

        service.deleteSchedule(bean).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object value) {
                Boolean isSuccess = (Boolean) value;
                logResult(isSuccess);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            public void logResult(Boolean value) {
            }

        });
    }


    @Override
    public void loadSchedules() {
        BaseModel model = new BaseModel() {
        };
        ScheduleBeanDao service = model.getDatabase(context, ScheduleBeanDao.class);
        // Reads only the current user's rows, querying on the io scheduler and delivering on the
        // main thread so handleSchedules may touch the view.
        service.queryByUserId(UserSession2.getInstance().getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe(new Observer<ArrayList<ScheduleBean>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ArrayList<ScheduleBean> value) {
                        handleSchedules(value);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleSchedules(ArrayList<ScheduleBean> list) {
                        LogUtils.Logger.log("schedule", "getScheduleListForDB: " + list.toString());
                        // Follows the same rule as reload: an empty result hides the list,
                        // otherwise the rows are shown.
                        if (list == null || list.size() == 0) {
                            view.setListVisible(false);
                        } else {
                            view.setListVisible(true);
                            view.showSchedules(list);
                        }
                    }
                });
    }


    /**
     * Five bytes: two fixed leading bytes, then bytes 2 and 3 of the four-byte form of length + 4,
     * then a fixed last byte. For a payload length of 19, the encoded value is 23.
     */
    private String buildHeader(int length) {
        byte[] header = new byte[5];
        header[0] = 0x0d;
        header[1] = 0x34;
        byte[] temp = AboutActivity.intTobyteArr(length + 4, 4);
        header[2] = temp[2];
        header[3] = temp[3];
        header[4] = 0x13;

        return ByteUtils.byteToStr(header);
    }

    private void sendScheduleToWatch(ScheduleBean bean, int back) {
        int index = 0;

        // The first payload byte is always 1; the operation passed as back (1 add, 2 change, 3
        // delete) travels as the last byte of idPart.
        byte[] opeartionPart = {ByteUtils.intToByte(1)};

        byte[] idPart = new byte[9];
        // A negative remark id is sent as 1.
        byte[] bid = ByteUtils.intTobyteArr(bean.getRemarkId() < 0 ? 1 : bean.getRemarkId(), 4);
        idPart[index++] = bid[0];
        idPart[index++] = bid[1];
        idPart[index++] = bid[2];
        idPart[index++] = bid[3];

        // The cast to int keeps only the time's low 32 bits before it is split into four bytes.
        byte[] timePart = ByteUtils.intTobyteArr((int) bean.getTime(), 4);
        idPart[index++] = timePart[0];
        idPart[index++] = timePart[1];
        idPart[index++] = timePart[2];
        idPart[index++] = timePart[3];
        idPart[index++] = ByteUtils.intToByte(back);

        StringBuffer totalStr = new StringBuffer();

        // Remark and detail become raw bytes by way of a hex string built by ByteUtils.
        byte[] remarkPart = ByteUtils.hex2byte2(ByteUtils.bin2hex(bean.getRemark()));
        byte[] detailPart = ByteUtils.hex2byte2(ByteUtils.bin2hex(bean.getDetail()));

        // For a 6-byte remark and an empty detail: 1 + 9 + (6 + 1) + (0 + 2) = 19. The +1 and +2
        // add room for the length bytes and the closing 01.
        int totalLength = opeartionPart.length + idPart.length + (remarkPart.length + 1) + (detailPart.length + 2);

        // Order: header, operation byte, idPart, remark length, remark, detail length, detail,
        // then 01; each length takes a single byte.
        totalStr.append(buildHeader(totalLength))
                .append(ByteUtils.byteToStr(opeartionPart))
                .append(ByteUtils.byteToStr(idPart))
                .append(ByteUtils.byteToStr(new byte[]{ByteUtils.intToByte(remarkPart.length)}))
                .append(ByteUtils.byteToStr(remarkPart))
                .append(ByteUtils.byteToStr(new byte[]{ByteUtils.intToByte(detailPart.length)}))
                .append(ByteUtils.byteToStr(detailPart))
                .append("01");

        final String content = totalStr.toString();
        Observer<Object> observer = new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object value) {
                RespInfo info = (RespInfo) value;
                LogUtils.Logger.log("mtk", "onNext set Schedule:" + info.toString());
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                LogUtils.Logger.log("mtk", "onComplete set schedule");
            }
        };
        // The string goes out through sendDeleteRequest whatever back is; the observer only logs
        // the RespInfo and ignores errors.
        WatchMtkManager.getInstance().sendDeleteRequest(observer, content);
    }
}
