/*
 * Decides from the phone model whether hardware decoding is used, and whether the device belongs
 * to a model family with the location popup bug. One shared instance loads the model list that
 * CacheManager serialized earlier when the instance is built. isHardware starts an asynchronous
 * download that replaces that list and writes it back to the same file. Until a download succeeds,
 * every decision uses the list loaded from the file.
 */
package com.cyralin.eastday.jswsch.Utils;

import android.content.Context;
import android.os.Build;

import com.cyralin.eastday.jswsch.Constants;
import com.cyralin.eastday.jswsch.presenter.retrofit.APIService;
import com.cyralin.eastday.jswsch.presenter.retrofit.ServiceGenerator;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * System category <br/>
 * Function: Type of phone management functions <br/>
 */
public class AndroidMachineManager {


    private static AndroidMachineManager mInstance;
    private Context mContext;
    /**
     * The list of models data
     */

    private ArrayList<String> mMachineList;
    /**
     * Whether the network to obtain data
     */
    private boolean mHasGeted = false;
    /**
     * List on network data after the serialized file name
     */
    private static final String MACHINE_LIST_FILENAME = "machine_list";

    /**
     * The first call fixes the context and later calls ignore their argument; the application
     * context is stored, so no activity is kept by the shared instance.
     */
    public static AndroidMachineManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (AndroidMachineManager.class) {
                if (mInstance == null) {
                    mInstance = new AndroidMachineManager(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    private AndroidMachineManager(Context context) {
        mContext = context;
        mMachineList = new ArrayList<>();

        // When no storage path is returned the directory stays null, building the file path then
        // throws inside CacheManager, and readMachineListFromFile catches it, leaving the list
        // empty.
        String dir = Utils.getInternalStoragePath(mContext);
        if (dir != null) {
            mMachineListFileDir = dir;
        }
        readMachineListFromFile();
    }


    public void getNetworkMachineList() {
        APIService service = ServiceGenerator.createServiceWithInterceptor(APIService.class);
        Call<List<String>> call = service.getNetWorkMachine(Constants.GET_BIND_HARDWARE_PHONELIST_URL);
        // The request runs asynchronously, so the isHardware call that started it still decides
        // with the old list.
        call.enqueue(new Callback<List<String>>() {
            @Override
            public void onResponse(Call<List<String>> call, Response<List<String>> response)
            {
                // Any response, even one without a body, marks the list as fetched and replaces
                // it, so an empty answer makes isHardware return true; a failure leaves the flag
                // false, so the next isHardware call tries again.
                mHasGeted = true;
                mMachineList.clear();
                List<String> machineList = response.body();
                if (machineList != null && machineList.size() > 0) {
                    mMachineList.addAll(machineList);
                }
                saveMachineListToFile();
            }

            @Override
            public void onFailure(Call<List<String>> call, Throwable t)
            {
            }
        });
    }

    /**
     * Save the data of model service on the network
     *
     */
    private void saveMachineListToFile() {
        CacheManager.saveObject(mMachineList, mMachineListFileDir, MACHINE_LIST_FILENAME);
    }


    private String mMachineListFileDir;

    /**
     * Reading the cached Android model data from the file
     */
    @SuppressWarnings("unchecked")
    private void readMachineListFromFile() {
        try {
            // Exception and Error are both caught, so a missing, unreadable or differently typed
            // cache file leaves an empty list instead of stopping construction.
            ArrayList<String> machineList = (ArrayList<String>) CacheManager.readObject(mMachineListFileDir,
                    MACHINE_LIST_FILENAME);
            mMachineList.clear();
            if (machineList != null && machineList.size() > 0) {
                mMachineList.addAll(machineList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

    }

    /**
     * Title: isHardware <br/>
     * Description: whether hard decoding machine <br/>
     */
    public boolean isHardware() {
        // The list names models that do not use hardware decoding. On API level 16 the answer is
        // always false. Otherwise an empty list gives true only after a fetch has completed, a
        // listed model gives false, an unlisted one gives true, and a null model gives false. For
        // example, with list [A, B] model C returns true and model A returns false.
        String model = Utils.getPhoneModel();
        if (!mHasGeted) {
            getNetworkMachineList();
        }

        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.JELLY_BEAN) {
            if (0 == mMachineList.size()) {
                if (mHasGeted) {
                    return true;
                }
            } else if (model != null && !mMachineList.contains(model)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Title: hasLocationPopBug <br/>
     * Description: whether the phone model is known to have the location popup bug <br/>
     */
    private String[] mHasLocationPopBugMachineSeries = {"vivo"};
    private String[] mHasLocationPopBugMachineArray = {};

    public boolean hasLocationPopBug() {
        String machine = "";
        try {
            // A failure here, such as a null model, leaves machine empty, which matches no series,
            // so the result is false.
            machine = Utils.getPhoneModel().toLowerCase();
        } catch (Exception e) {
        }

        for (String str : mHasLocationPopBugMachineArray) {
            if (machine.equalsIgnoreCase(str)) {
                return true;
            }
        }

        // Series entries match as substrings of the lowercased model: model "vivo X9" becomes
        // "vivo x9", contains "vivo", and so returns true.
        for (String str : mHasLocationPopBugMachineSeries) {
            if (machine.contains(str)) {
                return true;
            }
        }

        return false;
    }
}
