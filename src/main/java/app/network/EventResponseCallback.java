/*
 * Processes the server's reply to event uploads and availability checks, both created in
 * NetworkManager with a weakly held Context. On success it saves complete result arrays, records
 * the sent time and clears pending events, and re-registers the sender id when it changed. It also
 * schedules a JobTaskRunner when the next event time has passed, then stores sources, sync time
 * and event times. A failure body may still carry results and a leading message asking for app
 * info or an event reset. Transport errors and completion are ignored, so pending events stay for
 * a later send.
 */
package app.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.WeakHashMap;

import app.events.EventTimes;
import app.logging.Logger;
import app.sdk.SdkUtils;
import app.storage.Preferences;
import app.storage.ResponseMessages;

public class EventResponseCallback implements NetworkRequest.ResponseCallback {

    public final WeakReference<Context> contextRef;

    @Override
    public void handleResponse(String response) {
        try {
            ResultsResponse resultsResponse = new ResultsResponse(response);
            if (resultsResponse.results != null && SdkUtils.hasAllResults(resultsResponse.results)) {
                // contextRef.get() returns null once the Context has been collected; here it is
                // passed on without a check.
                SdkUtils.saveResults(contextRef.get(), resultsResponse.results);
            }

            // Records the stored next event time as the sent time and then empties the pending
            // set; both happen even when the results were incomplete.
            EventTimes.saveSentTime(Preferences.instance.getNextEventTime());
            Preferences.instance.setPendingEvents(new HashSet());//reset events

            long now = EventTimes.currentTime();
            try {
                // Any exception here, such as one from a null or short results array, is swallowed
                // so the rest of the success handling still runs. Index 4 is compared with the
                // stored sender id and passed to registration.
                if (Preferences.instance.getSenderId() != resultsResponse.results[4] || Preferences.instance.getRegistrationId() == null) {
                    SdkUtils.registerSenderId(contextRef.get(), resultsResponse.results[4]);
                }
            } catch (Exception ex) {
            }

            // Example: with next event time 1000, now 1500 and a positive interval, a
            // JobTaskRunner runs after the stored event delay. A zero interval never schedules
            // one.
            if (now > Preferences.instance.getNextEventTime() &&
                    Preferences.instance.getEventInterval() > 0) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new JobTaskRunner(this),
                        Preferences.instance.getEventDelay());
            }

            if (resultsResponse.sources != null) {
                SdkUtils.saveSources(contextRef.get(), resultsResponse.sources);
            }

            Preferences.instance.setLastSyncTime(SdkUtils.currentTime());

            // Reads indices 7 and 6. With a null results array this throws after sources and sync
            // time are already saved, and the outer catch only logs it.
            SdkUtils.setEventTimes(resultsResponse.results[7], resultsResponse.results[6]);

        } catch (Exception ex) {
            WeakHashMap<String, String> properties = new WeakHashMap<>();
            properties.put("exception", ex.getMessage());
            properties.put("class", "NetworkManager:EventRequest");
            properties.put("method", "sendEventRequest:onResponse");
            Logger.log(Logger.ERROR, "event is broken", Logger.toJson(properties));
        }

    }

    @Override
    public void handleFailure(int responseCode, String response) {
        try {
            // A null body gives nothing to parse, so the failure is dropped without logging.
            if (response == null) {
                return;
            }

            ResultsResponse resultsResponse = new ResultsResponse(response);

            if (resultsResponse.results != null && SdkUtils.hasAllResults(resultsResponse.results)) {
                SdkUtils.saveResults(contextRef.get(), resultsResponse.results);
            }

            // Only the first message is examined; later entries in the list have no effect.
            if (resultsResponse.messages != null && resultsResponse.messages.size() > 0) {
                if (ResponseMessages.SEND_APP_INFO.equals
                        (resultsResponse.messages.get(0))) {
                    Preferences.instance.setAppInfoSent(false);//send App Info for first condition
                } else if (ResponseMessages.RESET_EVENTS.equals
                        (resultsResponse.messages.get(0))
                        || ResponseMessages.CLEAR_EVENTS.equals
                        (resultsResponse.messages.get(0))) {
                    // Unlike the success path, the sent time here comes from getEventTime rather
                    // than getNextEventTime.
                    EventTimes.saveSentTime(Preferences.instance.getEventTime());
                    Preferences.instance.setPendingEvents(new HashSet());//reset events
                }
            }

            try {
                // Registration is attempted when no sender id is stored (0), when it differs from
                // results[4], or when no registration id exists. It only happens if the weakly
                // held Context is still usable.
                if (Preferences.instance.getSenderId() == 0 || Preferences.instance.getSenderId() != resultsResponse.results[4] || Preferences.instance.getRegistrationId() == null) {
                    if (SdkUtils.hasContext(contextRef.get())) {
                        SdkUtils.registerSenderId(contextRef.get(), resultsResponse.results[4]);
                    }
                }
                if (resultsResponse.messages != null && resultsResponse.messages.size() > 0 &&
                        ResponseMessages.SEND_APP_INFO.equals
                                (resultsResponse.messages.get(0))) {
                    Preferences.instance.setAppInfoSent(false);//send App Info for first condition
                }
            } catch (Exception ex) {
                WeakHashMap<String, String> properties = new WeakHashMap<>();
                properties.put("exception", ex.getMessage());
                properties.put("class", "NetworkManager:EventRequest");
                properties.put("method", "sendEventRequest:onFailResponse");
                Logger.log(Logger.ERROR, "event is broken", Logger.toJson(properties));
            }


        } catch (Exception ex) {
            WeakHashMap<String, String> properties = new WeakHashMap<>();
            properties.put("exception", ex.getMessage());
            properties.put("class", "NetworkManager:EventRequest");
            properties.put("method", "sendEventRequest:onFailResponse");
            Logger.log(Logger.ERROR, "event is broken", Logger.toJson(properties));
        }
    }

    @Override
    public void handleError(Exception error) {
    }

    @Override
    public void onComplete() {
    }

    public EventResponseCallback(NetworkManager networkManager, WeakReference<Context> contextRef) {
        this.contextRef = contextRef;
    }

}
