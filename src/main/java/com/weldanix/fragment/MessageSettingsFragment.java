/*
 * Shows six message-type push subscriptions as switches and keeps them in step with a push server.
 * On creation it loads the preference XML, reads the device push token and wires each switch. It
 * then starts MessageSyncTask, which fetches the current subscription list and sets each switch
 * from it. Tapping a switch lets it flip at once and starts MessageSubscribTask, which posts the
 * type id. A listener then runs on the UI thread and, on failure, restores the switch and shows a
 * toast. The switch fields and the token are shared by the listeners and both tasks.
 */
package com.weldanix.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;

import com.weldanix.activity.R;
import com.weldanix.application.ActiveApplication;
import com.weldanix.bean.MessageType;
import com.weldanix.bean.MessageTypeResult;
import com.weldanix.http.SyncHttpClientImp;
import com.weldanix.tool.GlobalPath;
import com.weldanix.tool.LogTool;
import com.weldanix.tool.NoticeTool;
import com.weldanix.tool.Tool;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageSettingsFragment extends PreferenceFragment {

    private static final String TAG = "MessageSettingsFragment";

    /**
     * One switch per message type, looked up by key in initSwitchPreference. Both the change
     * listeners and MessageSyncTask.onPostExecute write their checked state.
     */
    private SwitchPreference weather;
    private SwitchPreference message;
    private SwitchPreference nearby;
    private SwitchPreference food;
    private SwitchPreference activity;
    private SwitchPreference traffic;

    /**
     * Used only by MessageSyncTask to parse the message-type list.
     */
    private Gson gson;
    /**
     * Read once in onCreate from the push config and sent as the "devicetoken" header by both
     * tasks. Both tasks start after onCreate, so it is already set when they read it.
     */
    private String token;

    /**
     * The server ids come from getIntFromMessageType, not from ordinal(). WeatherEnum maps to 1,
     * although its ordinal is 0.
     */
    public enum MessageTypeEnum {
        WeatherEnum,
        MessageEnum,
        NearByEnum,
        FoodEnum,
        ActivityEnum,
        TrafficEnum
    }

    /**
     * Called from MessageSubscribTask.onPostExecute, so both methods run on the UI thread and may
     * touch views.
     */
    public interface MessageSubscribListener {
        public void onSuccess();
        public void onFail();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before initSwitchPreference, because findPreference only finds keys after the
        // XML is added.
        addPreferencesFromResource(R.xml.message_settings);

        gson = new Gson();
        token = XGPushConfig.getToken(getActivity());

        // The switches are looked up before the sync task starts, because its onPostExecute writes
        // to all six fields.
        initSwitchPreference();

        MessageSyncTask task = new MessageSyncTask(getActivity());
        task.execute();
    }

    @Override
    public void onResume(){
        super.onResume();
        // Paired with onActivityStoped in onPause, so the push library is told when this screen is
        // visible.
        XGPushManager.onActivityStarted(getActivity());
    }

    @Override
    public void onPause(){
        super.onPause();
        XGPushManager.onActivityStoped(getActivity());
    }

    /**
     * Finds each switch by its XML key and gives it the same listener pattern, differing only in
     * the enum value and the type-name string. A key missing from the XML would leave a field null
     * and fail at setOnPreferenceChangeListener.
     */
    private void initSwitchPreference() {
        weather = (SwitchPreference) findPreference("weather");
        weather.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // A change listener runs before the new value is stored, so isChecked() still
                // returns the state before the tap. For example, turning weather on captures
                // false, and a failed request then sets it back to false.
                final boolean isWeatherSwitchOn = ((SwitchPreference)(preference)).isChecked();
                MessageSubscribTask task = new MessageSubscribTask(MessageTypeEnum.WeatherEnum, new MessageSubscribListener() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFail() {
                        // On failure the switch goes back to its state before the tap. The toast,
                        // shown only while the screen is still there, names the type and is built
                        // as fail prefix string + " " + type name + fail postfix string.
                        if(isWeatherSwitchOn) {
                            weather.setChecked(true);
                            if(isAdded()) {
                                NoticeTool.shortToastShow(getActivity(), getString(R.string.msg_setting_fail_close_suffix) + " " + getString(R.string.msg_setting_weather) +getString(R.string.msg_setting_fail_close_postfix));
                            }
                        }
                        else {
                            weather.setChecked(false);
                            if(isAdded()) {
                                NoticeTool.shortToastShow(getActivity(), getString(R.string.msg_setting_fail_open_suffix) + " " + getString(R.string.msg_setting_weather) +getString(R.string.msg_setting_fail_open_postfix));
                            }
                        }
                    }
                });
                // The request runs off the UI thread, so the listener does not wait for the
                // server.
                task.execute();
                // Returning true accepts the new value at once, so the switch shows the requested
                // state until onFail reverts it.
                return true;
            }
        });

        // Same flow as the weather switch, with MessageEnum, server id 2 and the notice type name.
        message = (SwitchPreference) findPreference("message");
        message.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                final boolean isMessageSwitchOn = ((SwitchPreference)(preference)).isChecked();
                MessageSubscribTask task = new MessageSubscribTask(MessageTypeEnum.MessageEnum, new MessageSubscribListener() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFail() {
                        if(isMessageSwitchOn) {
                            message.setChecked(true);
                            if(isAdded()) {
                                NoticeTool.shortToastShow(getActivity(), getString(R.string.msg_setting_fail_close_suffix) + " " + getString(R.string.msg_setting_notice) +getString(R.string.msg_setting_fail_close_postfix));
                            }
                        }
                        else {
                            message.setChecked(false);
                            if(isAdded()) {
                                NoticeTool.shortToastShow(getActivity(), getString(R.string.msg_setting_fail_open_suffix) + " " + getString(R.string.msg_setting_notice) +getString(R.string.msg_setting_fail_open_postfix));
                            }
                        }
                    }
                });
                task.execute();
                return true;
            }
        });

        // Same flow with NearByEnum, server id 3.
        nearby = (SwitchPreference) findPreference("nearby");
        nearby.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                final boolean isNearbySwitchOn = ((SwitchPreference)(preference)).isChecked();
                MessageSubscribTask task = new MessageSubscribTask(MessageTypeEnum.NearByEnum, new MessageSubscribListener() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFail() {
                        if(isNearbySwitchOn) {
                            nearby.setChecked(true);
                            if(isAdded()) {
                                NoticeTool.shortToastShow(getActivity(), getString(R.string.msg_setting_fail_close_suffix) + " " + getString(R.string.msg_setting_circumjacent) +getString(R.string.msg_setting_fail_close_postfix));
                            }
                        }
                        else {
                            nearby.setChecked(false);
                            if(isAdded()) {
                                NoticeTool.shortToastShow(getActivity(), getString(R.string.msg_setting_fail_open_suffix) + " " + getString(R.string.msg_setting_circumjacent) +getString(R.string.msg_setting_fail_open_postfix));
                            }
                        }
                    }
                });
                task.execute();
                return true;
            }
        });

        // Same flow with FoodEnum, server id 4.
        food = (SwitchPreference) findPreference("food");
        food.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                final boolean isFoodSwitchOn = ((SwitchPreference)(preference)).isChecked();
                MessageSubscribTask task = new MessageSubscribTask(MessageTypeEnum.FoodEnum, new MessageSubscribListener() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFail() {
                        if(isFoodSwitchOn) {
                            food.setChecked(true);
                            if(isAdded()) {
                                NoticeTool.shortToastShow(getActivity(), getString(R.string.msg_setting_fail_close_suffix) + " " + getString(R.string.msg_setting_food) +getString(R.string.msg_setting_fail_close_postfix));
                            }
                        }
                        else {
                            food.setChecked(false);
                            if(isAdded()) {
                                NoticeTool.shortToastShow(getActivity(), getString(R.string.msg_setting_fail_open_suffix) + " " + getString(R.string.msg_setting_food) +getString(R.string.msg_setting_fail_open_postfix));
                            }
                        }
                    }
                });
                task.execute();
                return true;
            }
        });

        // Same flow with ActivityEnum, server id 5.
        activity = (SwitchPreference) findPreference("activity");
        activity.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                final boolean isActivitySwitchOn = ((SwitchPreference)(preference)).isChecked();
                MessageSubscribTask task = new MessageSubscribTask(MessageTypeEnum.ActivityEnum, new MessageSubscribListener() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFail() {
                        if(isActivitySwitchOn) {
                            activity.setChecked(true);
                            if(isAdded()) {
                                NoticeTool.shortToastShow(getActivity(), getString(R.string.msg_setting_fail_close_suffix) + " " + getString(R.string.msg_setting_activity) +getString(R.string.msg_setting_fail_close_postfix));
                            }
                        }
                        else {
                            activity.setChecked(false);
                            if(isAdded()) {
                                NoticeTool.shortToastShow(getActivity(), getString(R.string.msg_setting_fail_open_suffix) + " " + getString(R.string.msg_setting_activity) +getString(R.string.msg_setting_fail_open_postfix));
                            }
                        }
                    }
                });
                task.execute();
                return true;
            }
        });

        // Same flow with TrafficEnum, server id 6.
        traffic = (SwitchPreference) findPreference("traffic");
        traffic.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                final boolean isTrafficSwitchOn = ((SwitchPreference)(preference)).isChecked();
                MessageSubscribTask task = new MessageSubscribTask(MessageTypeEnum.TrafficEnum, new MessageSubscribListener() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFail() {
                        if(isTrafficSwitchOn) {
                            traffic.setChecked(true);
                            if(isAdded()) {
                                NoticeTool.shortToastShow(getActivity(), getString(R.string.msg_setting_fail_close_suffix) + " " + getString(R.string.msg_setting_traffic) +getString(R.string.msg_setting_fail_close_postfix));
                            }
                        }
                        else {
                            traffic.setChecked(false);
                            if(isAdded()) {
                                NoticeTool.shortToastShow(getActivity(), getString(R.string.msg_setting_fail_open_suffix) + " " + getString(R.string.msg_setting_traffic) +getString(R.string.msg_setting_fail_open_postfix));
                            }
                        }
                    }
                });
                task.execute();
                return true;
            }
        });
    }

    /**
     * Loads the server's subscription state for every type in the background and applies it to the
     * switches on the UI thread. Any failure leaves the switches as the XML and stored preferences
     * set them.
     */
    private class MessageSyncTask extends AsyncTask<Void, Integer, MessageTypeResult> {

        private Context context;

        private MessageSyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected MessageTypeResult doInBackground(Void... params) {
            // The fail callback only logs. The null check below is what decides how an empty
            // response is handled.
            SyncHttpClientImp client = new SyncHttpClientImp(new SyncHttpClientImp.SyncHttpFailListener() {
                @Override
                public void onFailed() {
                    LogTool.getInstance().LogError(TAG, ActiveApplication.getInstance().getString(R.string.get_message_fail_hint));
                }
            });

            // The same three headers are sent by MessageSubscribTask, so the server sees both
            // requests as coming from one device and app.
            client.addHeader("devicetoken", token);
            client.addHeader("locale", GlobalPath.getUnzipFileRelativePath());
            client.addHeader("appid", Tool.getPackageName());
            MessageTypeResult messageTypeResult = null;
            String url = "http://push.example/api/message_types";
            String response = client.get(url);

            // A null response, or JSON that Gson rejects, both end in a null result, which
            // onPostExecute treats as "nothing to apply".
            if(response == null) {
                messageTypeResult = null;
            }
            else {
                try {
                    // TypeToken gives Gson the full target type, including any generic list inside
                    // the result.
                    Type messageType = new TypeToken<MessageTypeResult>(){}.getType();
                    messageTypeResult = gson.fromJson(response, messageType);
                }
                catch(JsonSyntaxException jse) {
                    jse.printStackTrace();
                    LogTool.getInstance().LogError(TAG, jse.getMessage());
                }
            }
            return messageTypeResult;
        }

        @Override
        protected void onPostExecute(MessageTypeResult messageTypeResult) {
            // A null result, null data or an empty list skips all updates.
            if(messageTypeResult != null && messageTypeResult.getData() != null && messageTypeResult.getData().size() > 0) {
                for(MessageType mt : messageTypeResult.getData()) {
                    // The ids match getIntFromMessageType: 1 weather, 2 message, 3 nearby, 4 food,
                    // 5 activity, 6 traffic. Calling setChecked from code does not run the change
                    // listener, so syncing sends no subscribe requests.
                    switch (mt.getId()) {
                        case 1:
                            if(mt.isSubscribed()) {
                                weather.setChecked(true);
                            }
                            else {
                                weather.setChecked(false);
                            }
                            break;
                        case 2:
                            if(mt.isSubscribed()) {
                                message.setChecked(true);
                            }
                            else {
                                message.setChecked(false);
                            }
                            break;
                        case 3:
                            if(mt.isSubscribed()) {
                                nearby.setChecked(true);
                            }
                            else {
                                nearby.setChecked(false);
                            }
                            break;
                        case 4:
                            if(mt.isSubscribed()) {
                                food.setChecked(true);
                            }
                            else {
                                food.setChecked(false);
                            }
                            break;
                        case 5:
                            if(mt.isSubscribed()) {
                                activity.setChecked(true);
                            }
                            else {
                                activity.setChecked(false);
                            }
                            break;
                        case 6:
                            if(mt.isSubscribed()) {
                                traffic.setChecked(true);
                            }
                            else {
                                traffic.setChecked(false);
                            }
                            break;
                        // Unknown ids are ignored. A type missing from the list keeps its current
                        // switch state.
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Posts one subscribe request for a single type and reports the outcome through the listener.
     * The result is the integer value of the "success" field, or null when there is no usable
     * response.
     */
    private class MessageSubscribTask extends AsyncTask<Void, Integer, Integer> {

        private MessageTypeEnum typeEnum;
        private MessageSubscribListener listener;

        private MessageSubscribTask(MessageTypeEnum typeEnum, MessageSubscribListener l) {
            this.typeEnum = typeEnum;
            this.listener = l;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // -1 comes only from the default branch. In that case no request is made, the result
            // stays null and the listener gets onFail.
            int id = getIntFromMessageType(this.typeEnum);
            Integer result = null;
            if(id != -1) {
                SyncHttpClientImp client = new SyncHttpClientImp(new SyncHttpClientImp.SyncHttpFailListener() {
                    @Override
                    public void onFailed() {
                        LogTool.getInstance().LogError(TAG, ActiveApplication.getInstance().getString(R.string.get_message_fail_hint));
                    }
                });

                client.addHeader("devicetoken", token);
                client.addHeader("locale", GlobalPath.getUnzipFileRelativePath());
                client.addHeader("appid", Tool.getPackageName());
                // The URL carries only the type id and no on or off value. The same request is
                // sent whichever way the switch was moved.
                String url = "http://push.example/api/message_types/subscribe/" + id;
                String response = client.post(url);

                if(response != null) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                        // The field is read as a string and then parsed. A missing key or
                        // malformed JSON throws JSONException and leaves result null.
                        String successString = jsonObject.getString("success");
                        result = Integer.valueOf(successString);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Only exactly 1 counts as success. For example, 0, 2 or null all lead to onFail. The
            // null check comes first, so comparing with 1 never unboxes null.
            if(result != null && result == 1) {
                if(this.listener != null) {
                    this.listener.onSuccess();
                }
            }
            else {
                if(this.listener != null) {
                    this.listener.onFail();
                }
            }
        }

        /**
         * Turns a MessageTypeEnum into the server's type id, 1 through 6, in declaration order. It
         * returns -1 only for a value with no case.
         */
        private int getIntFromMessageType(MessageTypeEnum type) {
            int result = -1;
            switch (type) {
                case WeatherEnum:
                    result = 1;
                    break;
                case MessageEnum:
                    result = 2;
                    break;
                case NearByEnum:
                    result = 3;
                    break;
                case FoodEnum:
                    result = 4;
                    break;
                case ActivityEnum:
                    result = 5;
                    break;
                case TrafficEnum:
                    result = 6;
                    break;
                default:
                    break;
            }
            return result;
        }
    }

}
