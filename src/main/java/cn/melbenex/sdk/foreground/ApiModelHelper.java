/*
 * Gathers thin static wrappers over Android ad services types (web attribution sources and
 * triggers, signal updates, Topics) and over JobScheduler content-URI triggers. Each wrapper only
 * constructs a builder, casts an Object or forwards one call. Callers can therefore keep these
 * platform values as Object and reach their types through this one class. Any of the as... casts
 * throws ClassCastException when handed an object of another type.
 */
package cn.melbenex.sdk.foreground;

import android.adservices.measurement.WebSourceParams;
import android.adservices.measurement.WebSourceRegistrationRequest;
import android.adservices.measurement.WebTriggerParams;
import android.adservices.measurement.WebTriggerRegistrationRequest;
import android.adservices.signals.UpdateSignalsRequest;
import android.adservices.topics.GetTopicsRequest;
import android.adservices.topics.GetTopicsResponse;
import android.adservices.topics.Topic;
import android.adservices.topics.TopicsManager;
import android.app.job.JobInfo;
import android.net.Uri;

import java.util.List;

public final class ApiModelHelper {
    public static WebSourceParams.Builder newWebSourceParamsBuilder(Uri registrationUri) {
        return new WebSourceParams.Builder(registrationUri);
    }

    /**
     * sourceParams is a raw List; the builder expects WebSourceParams elements, such as those
     * built from newWebSourceParamsBuilder.
     */
    public static WebSourceRegistrationRequest.Builder newWebSourceRegistrationRequestBuilder(List sourceParams, Uri topOriginUri) {
        return new WebSourceRegistrationRequest.Builder(sourceParams, topOriginUri);
    }

    public static WebTriggerParams.Builder newWebTriggerParamsBuilder(Uri registrationUri) {
        return new WebTriggerParams.Builder(registrationUri);
    }

    /**
     * triggerParams likewise needs WebTriggerParams elements from newWebTriggerParamsBuilder.
     */
    public static WebTriggerRegistrationRequest.Builder newWebTriggerRegistrationRequestBuilder(List triggerParams, Uri destination) {
        return new WebTriggerRegistrationRequest.Builder(triggerParams, destination);
    }

    public static UpdateSignalsRequest.Builder newUpdateSignalsRequestBuilder(Uri updateUrl) {
        return new UpdateSignalsRequest.Builder(updateUrl);
    }

    public static GetTopicsRequest.Builder newGetTopicsRequestBuilder() {
        return new GetTopicsRequest.Builder();
    }

    /**
     * The caller must pass a real GetTopicsResponse; a null passes through unchanged.
     */
    public static GetTopicsResponse asGetTopicsResponse(Object topicsResponse) {
        return (GetTopicsResponse) topicsResponse;
    }

    public static Topic asTopic(Object topic) {
        return (Topic) topic;
    }

    public static TopicsManager asTopicsManager(Object topicsManager) {
        return (TopicsManager) topicsManager;
    }

    /**
     * flags are the JobInfo.TriggerContentUri flags, such as FLAG_NOTIFY_FOR_DESCENDANTS.
     */
    public static JobInfo.TriggerContentUri newTriggerContentUri(Uri uri, int flags) {
        return new JobInfo.TriggerContentUri(uri, flags);
    }

    public static Class topicsManagerClass() {
        return TopicsManager.class;
    }

    public static void noOp1() {
    }

    /**
     * Returns the encrypted topics of the response as a raw List.
     */
    public static List getEncryptedTopics(GetTopicsResponse topicsResponse) {
        return topicsResponse.getEncryptedTopics();
    }

    public static void noOp2() {
    }

    public static void noOp3() {
    }

    public static void noOp4() {
    }

    public static void noOp5() {
    }

    public static void noOp6() {
    }
}
