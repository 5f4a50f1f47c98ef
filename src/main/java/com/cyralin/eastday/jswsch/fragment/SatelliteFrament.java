/*
 * Lists TV channels in two groups built from parallel arrays in Constants, switches groups when
 * one of two tab labels is tapped, and opens a HotFragment for a tapped channel. The field list is
 * the one data object given to the adapter. refresh clears and refills it, then notifies the
 * adapter. The item-click handler reads from the same list by position. The chosen ChannelBean
 * goes to HotFragment in its argument bundle under "channelbean", and the new fragment is stacked
 * in satellite_container with a back-stack entry.
 */
package com.cyralin.eastday.jswsch.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.eastday.jswsch.Constants;
import com.cyralin.eastday.jswsch.R;
import com.cyralin.eastday.jswsch.adapter.SatelliteAdapter;
import com.cyralin.eastday.jswsch.model.ChannelBean;

import java.util.ArrayList;
import java.util.List;

public class SatelliteFrament extends BaseFragment implements View.OnClickListener {

    private TextView tv_title;
    private View view,footer;
    private ListView lv_satellite;
    private TextView tv_local;
    private TextView tv_cctv;
    SatelliteAdapter adapter;
    /**
     * Kept as one object for the fragment's lifetime and edited in place, so the adapter and the
     * click handler always see the same items.
     */
    List<ChannelBean> list=new ArrayList<>();
    /**
     * Reused as a scratch variable by initLocal and initCCTV. Each loop pass assigns a new
     * ChannelBean to it.
     */
    private ChannelBean bean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_satellite, container,false);
        footer=inflater.inflate(R.layout.item_main_footer, null,false);
        view.setOnTouchListener(this);
        tv_title=(TextView) view.findViewById(R.id.tv_title_name);
        lv_satellite=(ListView) view.findViewById(R.id.lv_satellite);
        tv_local=(TextView) view.findViewById(R.id.tv_channel_local);
        tv_cctv=(TextView) view.findViewById(R.id.tv_channel_cctv);
        tv_title.setText("卫视频道");
        tv_local.setOnClickListener(this);
        tv_cctv.setOnClickListener(this);
        // list survives if the view is recreated, so it is cleared first. Otherwise the local
        // channels would be added a second time.
        list.clear();
        list.addAll(initLocal());
        initList();
        // The footer is no channel, so it takes no taps.
        lv_satellite.addFooterView(footer, null, false);
        return view;
    }

    @Override
    public void doRefresh() {

    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        switch (id) {
            // 0 selects the local group and 1 the CCTV group.
            case R.id.tv_channel_local:
                refresh(0);
                break;
            case R.id.tv_channel_cctv:
                refresh(1);
                break;
            default:
                break;
        }
    }


    private void initList(){
        adapter=new SatelliteAdapter(getContext(), list);
        lv_satellite.setAdapter(adapter);
        lv_satellite.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HotFragment hotFragment=new HotFragment();
                Bundle bundle=new Bundle();
                // position indexes list directly. The footer is last and cannot be clicked, and no
                // header is added, so list positions and adapter positions match.
                bundle.putSerializable("channelbean", list.get(position));
                hotFragment.setArguments(bundle);
                changeFragment(hotFragment);
            }
        });
    }

    private void changeFragment(Fragment fragment){
        if(fragment!=null){
            FragmentManager fragmentManager=getActivity().getSupportFragmentManager();
            FragmentTransaction transaction=fragmentManager.beginTransaction();
            // The fragment is added rather than used to replace the current one, so this list
            // stays underneath. The back-stack entry lets the back button remove the new fragment.
            transaction.add(R.id.satellite_container, fragment);
            transaction.addToBackStack("");
            transaction.commit();
        }
    }

    private void refresh(int type){
        list.clear();
        // Any type other than 0 loads the CCTV group. The selected tab turns color_e35d14 and the
        // other turns color_333333.
        if(type==0){
            list.addAll(initLocal());
            tv_local.setTextColor(getResources().getColor(R.color.color_e35d14));
            tv_cctv.setTextColor(getResources().getColor(R.color.color_333333));
            tv_local.invalidate();
            tv_cctv.invalidate();

        }else{
            list.addAll(initCCTV());
            tv_local.setTextColor(getResources().getColor(R.color.color_333333));
            tv_cctv.setTextColor(getResources().getColor(R.color.color_e35d14));
            tv_local.invalidate();
            tv_cctv.invalidate();

        }
        adapter.notifyDataSetChanged();
    }

    private List<ChannelBean> initLocal(){
        List<ChannelBean> loaclChannel = new ArrayList<>();
        // The loop runs over the length of the name array. The icon and tvid arrays are read at
        // the same index, so each must be at least as long.
        for (int i = 0; i< Constants.LOCAL_CHANNEL_NAME.length; i++){
            bean =new ChannelBean();
            bean.setImgUrl(Constants.LOCAL_CHANNEL_ICON[i]);
            bean.setName(Constants.LOCAL_CHANNEL_NAME[i]);
            bean.setTvid(Constants.LOCAL_CHANNEL_TVID[i]);

            loaclChannel.add(bean);
        }
        return loaclChannel;
    }

    private List<ChannelBean> initCCTV(){
        List<ChannelBean> cctvChannel = new ArrayList<>();
        // Mirrors initLocal with the CCTV arrays. Its loop likewise runs over the name array's
        // length, so CCTV_CHANNEL_ICON and CCTV_CHANNEL_TVID must be at least that long.
        for (int i = 0; i< Constants.CCTV_CHANNEL_NAME.length; i++){
            bean =new ChannelBean();
            bean.setImgUrl(Constants.CCTV_CHANNEL_ICON[i]);
            bean.setName(Constants.CCTV_CHANNEL_NAME[i]);
            bean.setTvid(Constants.CCTV_CHANNEL_TVID[i]);

            cctvChannel.add(bean);
        }
        return cctvChannel;
    }
}
