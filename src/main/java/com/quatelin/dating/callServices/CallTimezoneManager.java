/*
 * Loads a JSON timezone table from an app asset on a worker thread and indexes it in two ways: by
 * timezone id, and by country name with each country's zones kept in file order. loadTimeZones
 * parses into a separate throwaway instance off the main thread, then posts it to a main-looper
 * handler. The handler swaps that instance's two maps in only if the generation number captured at
 * start still matches, so a reset() in between discards the late result. Until the swap happens,
 * getTimeZoneById and getTimeZoneIndex return null and 0. Country and city lists come from
 * string-array resources, and each city array is found by name from a country short code.
 */
package com.quatelin.dating.callServices;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.baselibs.util.Log;
import com.quatelin.baselibs.util.ThreadPoolExecutorUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.callServices.bean.CallTimeZoneBean;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CallTimezoneManager {
    /**
     * The JVM initializes this holder class once, on the first getInstance call, so the singleton
     * is created lazily.
     */
    private static class InstanceHolder {
        private static final CallTimezoneManager INSTANCE = new CallTimezoneManager();
    }

    public static CallTimezoneManager getInstance() {
        return CallTimezoneManager.InstanceHolder.INSTANCE;
    }

    /**
     * Set by loadTimeZones and cleared by the handler or by reset; while it is true, a second
     * loadTimeZones call does nothing.
     */
    private boolean isLoading = false;
    /**
     * Changed by reset on the main thread; a finished load whose number no longer matches is
     * dropped.
     */
    private int loadGeneration = 0;
    /**
     * The handler replaces both maps whole with the parsed instance's maps rather than filling
     * them in place, and reset clears whichever maps are current.
     */
    private Map<String, CallTimeZoneBean> timeZoneById = new HashMap<>();
    private Map<String, List<CallTimeZoneBean>> countryTimeZones = new HashMap<>();

    private CallTimezoneManager() {
    }

    private static final String TIMEZONE_FILE_NAME = "CallMeTimezone.txt";

    private static final int MSG_TIMEZONE_LOADED = 111;
    /**
     * Bound to the main looper, so the map swap and the isLoading change happen on the main
     * thread, the same thread that runs reset.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Example: a load starts at generation 0, reset raises it to 1, and the message still
            // carries arg1 0, so it is dropped and isLoading stays false as reset left it.
            if (msg.arg1 != loadGeneration) {
                return;
            }
            // The object is a second CallTimezoneManager used only to carry the freshly parsed
            // maps; only its two maps are read here.
            CallTimezoneManager parsed = (CallTimezoneManager) msg.obj;
            timeZoneById = parsed.timeZoneById;
            countryTimeZones = parsed.countryTimeZones;
            isLoading = false;
            Log.i("info", "handleMessage end: " + System.currentTimeMillis());
        }
    };

    /**
     * Expects a top-level object keyed by timezone id, each value an object with countrycode,
     * country, city and difftime. Values that are not objects are skipped, and missing fields
     * become empty strings through optString. If parsing fails partway, entries added before the
     * failure stay in the maps.
     */
    private void parseTimezoneJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String timezoneId = keys.next();
                JSONObject zoneJson = jsonObject.optJSONObject(timezoneId);
                if (zoneJson != null) {
                    CallTimeZoneBean zone = new CallTimeZoneBean();
                    zone.timeZoneId = timezoneId;
                    zone.countryCode = zoneJson.optString("countrycode");
                    zone.country = zoneJson.optString("country");
                    zone.city = zoneJson.optString("city");
                    zone.diffTime = zoneJson.optString("difftime");

                    Log.i("info", "timeZoneId: " + timezoneId);

                    // 保存
                    timeZoneById.put(timezoneId, zone);

                    // index is the zone's position within its country's list. The first zone of
                    // a country gets 0, and its third gets 2. getTimeZoneIndex returns this value.
                    List<CallTimeZoneBean> timezones = countryTimeZones.get(zone.country);
                    if (timezones == null) {
                        timezones = new ArrayList<>();
                        zone.index = 0;
                    } else {
                        zone.index = timezones.size();
                    }
                    timezones.add(zone);
                    // Putting an existing list back is harmless; the put matters only for a list
                    // created just above.
                    countryTimeZones.put(zone.country, timezones);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lines are appended with no separator, so newlines are dropped. Any failure yields the
     * initial empty string, which parseTimezoneJson treats as nothing to load.
     */
    private String readTimezoneFile(Context context) {
        String data = "";
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(TIMEZONE_FILE_NAME);
            if (inputStream != null) {
                StringBuilder sb = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                String line = "";
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                data = sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    public String[] getCountryNames(Context context) {
        return context.getResources().getStringArray(R.array.timezone_country);
    }

    public String[] getCountryShortNames(Context context) {
        return context.getResources().getStringArray(R.array.timezone_country_short);
    }

    /**
     * An empty code, an unknown code and a real match on the first entry all return 0, so callers
     * cannot tell them apart.
     */
    public int getCountryIndexByCode(Context context, String countryCode) {
        if (TextUtils.isEmpty(countryCode)) {
            return 0;
        }
        String[] countries = getCountryShortNames(context);
        // Falls back to the first entry when the code is not found
        int index = 0;
        for (int i = 0; i < countries.length; i++) {
            if (countryCode.equals(countries[i])) {
                index = i;
                break;
            }
        }
        return index;
    }

    public int getCountryIndexByName(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        String[] countries = getCountryNames(context);
        // Falls back to the first entry when the name is not found
        int index = 0;
        for (int i = 0; i < countries.length; i++) {
            if (name.equals(countries[i])) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * If the short name at countryIndex is "ab", the array looked up is "ab_cities". getIdentifier
     * returns 0 when no such array exists, and getStringArray(0) then throws
     * Resources.NotFoundException. An out-of-range countryIndex throws
     * ArrayIndexOutOfBoundsException.
     */
    public String[] getCityNames(Context context, int countryIndex) {
        String countryName = getCountryShortNames(context)[countryIndex];
        countryName += "_cities";
        int arrayId = context.getResources().getIdentifier(countryName, "array", context.getPackageName());
        return context.getResources().getStringArray(arrayId);
    }

    /**
     * countryName must match the JSON "country" field, not the country code. The first zone in
     * file order whose city is a prefix of cityLabel wins, so the label "Lyon (GMT+1)" matches
     * city "Lyon". A zone with an empty city matches any label.
     */
    public CallTimeZoneBean getTimeZoneByCity(String countryName, String cityLabel) {
        List<CallTimeZoneBean> timezones = countryTimeZones.get(countryName);
        if (ListUtils.isList(timezones)) {
            for (CallTimeZoneBean zone : timezones) {
                if (cityLabel.startsWith(zone.city)) {
                    return zone;
                }
            }
        }
        return null;
    }

    public CallTimeZoneBean getTimeZoneById(String timeZoneId) {
        return timeZoneById.get(timeZoneId);
    }

    /**
     * Returns an empty string when no zone matches.
     */
    public String getTimeZoneId(String countryName, String cityLabel) {
        CallTimeZoneBean bean = getTimeZoneByCity(countryName, cityLabel);
        if (bean != null) {
            return bean.timeZoneId;
        }
        return "";
    }

    /**
     * Returns 0 both for an unknown id and for the first zone of a country.
     */
    public int getTimeZoneIndex(String timezoneId) {
        CallTimeZoneBean bean = getTimeZoneById(timezoneId);
        if (bean != null) {
            return bean.index;
        }
        return 0;
    }

    /**
     * Does nothing while a load is running or once data is present, so reset() is needed before a
     * reload. The context is held by the task until the asset read ends.
     */
    public void loadTimeZones(Context context) {
        if (isLoading || timeZoneById.size() > 0) {
            return;
        }
        isLoading = true;
        // The captured generation travels to the handler in message arg1.
        final int generation = loadGeneration;

        com.quatelin.baselibs.util.Log.i("info", "handleMessage start: " + System.currentTimeMillis());
        ThreadPoolExecutorUtil.doTask(new Runnable() {
            @Override
            public void run() {
                String json = readTimezoneFile(context);
                // Parsing into a separate instance keeps the worker thread from mutating the maps
                // the main thread reads.
                CallTimezoneManager parsed = new CallTimezoneManager();
                parsed.parseTimezoneJson(json);
                Message message = Message.obtain();
                message.what = MSG_TIMEZONE_LOADED;
                message.arg1 = generation;
                message.obj = parsed;
                handler.sendMessage(message);
            }
        });

    }

    /**
     * Removing pending messages handles a result already queued. Raising the generation also drops
     * a result sent later by a task still running.
     */
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        loadGeneration++;
        isLoading = false;
        timeZoneById.clear();
        countryTimeZones.clear();
    }
}
