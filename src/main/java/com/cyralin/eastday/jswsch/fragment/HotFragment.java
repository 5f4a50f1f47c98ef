/*
 * Shows a TV channel's hot programmes for one day and lets the user step to the previous or next
 * day or retry after a network failure. initOkhttp sends an authorized GET through OkHttp and
 * reports the outcome as a Message to handler, which updates the list and the status views on the
 * thread that created the fragment. requestCount tags each request so that handler acts only on
 * the newest one. The channel comes from a "channelbean" argument when one is given, otherwise
 * from the defaults in Constants.
 */
package com.cyralin.eastday.jswsch.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ldoublem.loadingviewlib.LVCircular;
import com.cyralin.eastday.jswsch.Constants;
import com.cyralin.eastday.jswsch.R;
import com.cyralin.eastday.jswsch.Utils.Utils;
import com.cyralin.eastday.jswsch.adapter.HotTvAdapter;
import com.cyralin.eastday.jswsch.model.ChannelBean;
import com.cyralin.eastday.jswsch.model.HotTvModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HotFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The list handed to the adapter. It is cleared and refilled in place so the same adapter can
     * be notified instead of replaced.
     */
    private List<HotTvModel.HotTvBean> hotTvList = new ArrayList<>();
    private HotTvAdapter adapter;
    private Gson gson;
    private HotTvModel hotTvModel;
    private TextView tv_date, tv_title_name,tv_noprogram;
    private OkHttpClient client;
    /**
     * These defaults stay in use unless initView finds arguments carrying a ChannelBean.
     */
    private String name = Constants.DEFAULT_NAME, tvid = Constants.DEFAULT_TVID;
    /**
     * date is the request form of currentDate. onClick updates both together so the URL and the
     * shown date always match.
     */
    private String date = Utils.dateToString(Utils.getToday());
    private Date currentDate = Utils.getToday();
    private Button btn_pre, btn_next, btn_retry;
    private ImageView iv_title_left;
    private ListView listView;
    private LinearLayout ll_fail;
    private Context context;
    private View view, footer;
    private LVCircular mLVCircular;
    /**
     * Counts the requests; handler drops an answer whose arg1 is not the latest request's, so an
     * answer for an earlier day that arrives last is not shown.
     */
    private int requestCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_hot, container, false);
        footer = inflater.inflate(R.layout.item_main_footer, null, false);
        view.setOnTouchListener(this);
        client = new OkHttpClient
                .Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        gson = new Gson();
        initView();
        // The first request, for today, goes out as soon as the views exist.
        initOkhttp();
        // The footer is added here, before handler sets the adapter on the first successful
        // answer.
        listView.addFooterView(footer);
        return view;
    }

    @Override
    public void doRefresh() {

    }


    private void initView() {
        listView = (ListView) view.findViewById(R.id.lv_hot_program);
        btn_pre = (Button) view.findViewById(R.id.btn_pre_day);
        btn_next = (Button) view.findViewById(R.id.btn_next_day);
        btn_retry = (Button) view.findViewById(R.id.btn_retry);
        ll_fail = (LinearLayout) view.findViewById(R.id.ll_fail_load);
        tv_date = (TextView) view.findViewById(R.id.tv_date);
        iv_title_left = (ImageView) view.findViewById(R.id.iv_title_left);
        tv_title_name = (TextView) view.findViewById(R.id.tv_title_name);
        mLVCircular = (LVCircular) view.findViewById(R.id.lv_circular);
        tv_noprogram = (TextView) view.findViewById(R.id.tv_noprogram);
        tv_noprogram.setVisibility(View.GONE);
        ll_fail.setVisibility(View.GONE);
        // A recreated view has a new ListView, so the adapter is dropped here and built again for
        // it on the next success.
        adapter = null;
        hotTvList.clear();
        mLVCircular.setViewColor(Color.rgb(0xff, 0x63, 0x63));
        mLVCircular.setRoundColor(Color.rgb(0xff, 0, 0));
        // Without arguments, the back arrow keeps its visibility from the layout and has no click
        // listener.
        if (getArguments() != null) {
            ChannelBean bean = (ChannelBean) getArguments().get("channelbean");
            name = bean.getName();
            tvid = bean.getTvid();
            tv_title_name.setText(name);
            iv_title_left.setVisibility(View.VISIBLE);
            iv_title_left.setOnClickListener(this);
        }
        context = getContext();
        tv_date.setText(Utils.dateToStringWithWeek(currentDate));
        btn_pre.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        btn_retry.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Retry repeats the request for the date already shown.
            case R.id.btn_retry:
                ll_fail.setVisibility(View.GONE);
                initOkhttp();
                break;
            case R.id.btn_pre_day:
                currentDate = Utils.preDay(currentDate);
                date = Utils.dateToString(currentDate);
                tv_date.setText(Utils.dateToStringWithWeek(currentDate));
                ll_fail.setVisibility(View.GONE);
                tv_noprogram.setVisibility(View.GONE);
                initOkhttp();
                break;
            case R.id.btn_next_day:
                ll_fail.setVisibility(View.GONE);
                tv_noprogram.setVisibility(View.GONE);
                currentDate = Utils.nextDay(currentDate);
                date = Utils.dateToString(currentDate);
                tv_date.setText(Utils.dateToStringWithWeek(currentDate));
                initOkhttp();
                break;
            case R.id.iv_title_left:
                // Pops this fragment off the activity's back stack. This case is only reachable
                // when arguments made the arrow clickable.
                getActivity().getSupportFragmentManager().popBackStack();
                break;
        }
    }

    private void initOkhttp() {
        // The pre-increment gives the first request the number 1. If the user taps previous day
        // while request 1 is still in flight, request 2 is sent and requestCount becomes 2. When
        // answer 1 arrives, its arg1 of 1 no longer matches, and handler ignores it.
        final int requestNumber = ++requestCount;
        // The spinner shows and the list stays hidden until handler accepts the answer for the
        // newest request.
        mLVCircular.setVisibility(View.VISIBLE);
        mLVCircular.startAnim();
        listView.setVisibility(View.GONE);
        try {
            String url = Constants.HOT_URL + "date=" + date + "&tvid=" + tvid;
            Log.i("hotFragment", url);
            Request request = new Request.Builder()
                    .get().url(url)
                    .addHeader("Authorization", Constants.AUTHORIZATION)
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Network failures and timeouts (10 seconds each for connect and read) are
                    // sent as RESULT_ERROR, which shows the retry panel.
                    handler.obtainMessage(Constants.RESULT_ERROR, requestNumber, 0).sendToTarget();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // This callback runs on an OkHttp worker thread, so it touches no views and
                    // only sends messages to handler.
                    String body = response.body().string();
                    Log.i("hotFragment", body + "/n" + name + " " + tvid);
                    try {
                        // The model goes to handler with the message, which sets hotTvModel on
                        // the main thread for RESULT_OK.
                        HotTvModel model = gson.fromJson(body, HotTvModel.class);
                        // A status of "0" marks success. Any other status, or JSON that fails to
                        // parse, becomes RESULT_FAIL, which shows the no-programme text instead of
                        // the retry panel.
                        if ("0".equals(model.getStatus())) {
                            handler.obtainMessage(Constants.RESULT_OK, requestNumber, 0, model).sendToTarget();
                        } else {
                            handler.obtainMessage(Constants.RESULT_FAIL, requestNumber, 0).sendToTarget();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.obtainMessage(Constants.RESULT_FAIL, requestNumber, 0).sendToTarget();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Building the request can throw, for example when Request.Builder rejects a malformed
            // URL. That case is reported the same way as a network failure.
            handler.obtainMessage(Constants.RESULT_ERROR, requestNumber, 0).sendToTarget();
        }
    }

    /**
     * Created without a Looper, so it handles messages on the looper of the thread that constructs
     * the fragment. This is how onResponse and onFailure hand UI work back to that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Answers for any request except the newest are dropped before they touch the views,
            // so the spinner keeps running until the current answer arrives.
            if (msg.arg1 != requestCount) {
                return;
            }
            // The list is made visible first, and the two failure branches below hide it again.
            listView.setVisibility(View.VISIBLE);
            if (msg.what == Constants.RESULT_OK) {
                hotTvModel = (HotTvModel) msg.obj;
                // The first success after the view is created builds the adapter. Later successes
                // refill hotTvList and notify the same adapter.
                if (adapter == null) {
                    hotTvList.clear();
                    hotTvList.addAll(hotTvModel.getResult().getProgram());
                    adapter = new HotTvAdapter(context, hotTvList);
                    listView.setAdapter(adapter);
                } else {
                    hotTvList.clear();
                    hotTvList.addAll(hotTvModel.getResult().getProgram());
                    adapter.notifyDataSetChanged();
                }

                tv_noprogram.setVisibility(View.GONE);
            } else if (msg.what == Constants.RESULT_ERROR) {
                ll_fail.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else if (msg.what == Constants.RESULT_FAIL) {
                ll_fail.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                tv_noprogram.setVisibility(View.VISIBLE);
            }
            // The spinner stops for every accepted message, whatever its result.
            if (mLVCircular != null) {
                mLVCircular.setVisibility(View.GONE);
                mLVCircular.stopAnim();
            }

        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
