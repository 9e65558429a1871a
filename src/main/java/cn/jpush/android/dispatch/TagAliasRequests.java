/*
 * Turns tag and alias requests into queued PushMessage requests and reports the outcome to the app
 * as broadcasts. Public entry points such as setTags, setAlias and setTagAlias register a callback
 * under a fresh request id and hand off to the service layer. handleAction later reads a Bundle
 * carrying the alias, the tag list, the action type, the operation and the request id. It
 * rate-limits the request, builds the matching request and passes it to MessageSender. Each
 * validation failure broadcasts an error code with the request id, and sendJsonBroadcast turns a
 * server reply into a result broadcast. All log text and JSON keys come from the STRINGS table,
 * which the static initializer fills before any method can run.
 */
package cn.jpush.android.dispatch;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.protocol.PushMessage;
import cn.jpush.android.PushUtils;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.jpush.android.api.TagAliasParams;
import cn.jpush.android.util.Logger;
import cn.jpush.android.util.TagAliasValidator;
import cn.jpush.android.service.ServiceDispatcher;
import cn.jpush.android.service.ServiceInterface;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static-only helper; action type 0 is the combined tag-and-alias request, 1 is tags only and 2 is
 * alias only, and every path uses that convention for broadcasts and size limits.
 */
public final class TagAliasRequests {
    /**
     * Lookup table of 62 entries filled by the static initializer, indexed by fixed positions for
     * log text, JSON keys, Bundle keys, Intent actions and extras; changing an index changes which
     * key goes on the wire.
     */
    private static final String[] STRINGS;
    /**
     * Timestamps of the last accepted requests, oldest at the head; checkRate keeps at most 10
     * entries here, and it is created only at the end of the static initializer.
     */
    private static ConcurrentLinkedQueue<Long> recentTimes;

    /**
     * Validates the alias through TagAliasValidator; any non-zero code is broadcast as the result
     * for this request id under the given action type, and false tells the caller to stop
     * building.
     */
    private static boolean checkAlias(Context context, int id, String alias, long rid) {
        int error = TagAliasValidator.validateAlias(alias);
        if (error != 0) {
            Logger.debugAlways(STRINGS[5], STRINGS[36] + alias + STRINGS[37]);
            sendResultBroadcast(context, id, error, rid);
            return false;
        }
        return true;
    }

    /**
     * Rejects a joined tag string whose byte length exceeds the limit for the action type; a null
     * string passes, so the combined request with alias only is never rejected here.
     */
    private static boolean checkSize(Context context, String tags, long rid, int actionType) {
        if (tags != null) {
            int byteLength = 0;
            String trimmed = tags.replaceAll("", "");
            // Any non-zero action type counts as a tags-only or alias-only request and gets the
            // tighter limit.
            boolean isBatch = actionType != 0;
            if (!TextUtils.isEmpty(trimmed)) {
                byteLength = 0 + trimmed.getBytes().length;
            }
            Logger.verbose(STRINGS[5], STRINGS[17] + byteLength);
            // Example: a 6000-byte joined string passes for action type 0, whose limit is 7000,
            // but fails for action type 1, whose limit is 5000, and is broadcast as TAGS_TOO_LONG.
            int maxLength;
            if (isBatch) {
                maxLength = 5000;
            } else {
                maxLength = 7000;
            }
            if (byteLength > maxLength) {
                sendResultBroadcast(context, actionType, JPushInterface.ErrorCode.TAGS_TOO_LONG, rid);
                Logger.warnAlways(STRINGS[5], STRINGS[19] + maxLength + STRINGS[18]);
                return false;
            }
        }
        return true;
    }

    /**
     * Same pattern as checkAlias, but for the whole deduplicated tag set; the validator's error
     * code becomes the broadcast error.
     */
    private static boolean checkTags(Context context, int id, Set<String> tags, long rid) {
        int error = TagAliasValidator.validateTags(tags);
        if (error != 0) {
            Logger.debugAlways(STRINGS[5], STRINGS[21]);
            sendResultBroadcast(context, id, error, rid);
            return false;
        }
        return true;
    }

    /**
     * Returns null for null input and the same instance for an empty set. Otherwise it returns a
     * new insertion-ordered set of the tags that are non-empty and pass isValidTag, logging each
     * one it drops.
     */
    public static Set<String> filterTags(Set<String> set) {
        if (set == null) {
            return null;
        }
        if (set.isEmpty()) {
            return set;
        }
        Set<String> linkedHashSet = new LinkedHashSet<>();
        int count = 0;
        // Only kept tags count toward the cap, so with 1200 valid tags the first 1000 in iteration
        // order are returned and the rest are dropped after a warning.
        for (String tag : set) {
            if (TextUtils.isEmpty(tag) || !TagAliasValidator.isValidTag(tag)) {
                Logger.errorAlways(STRINGS[5], STRINGS[52] + tag);
            } else {
                linkedHashSet.add(tag);
                count++;
                if (count >= 1000) {
                    Logger.warnAlways(STRINGS[5], STRINGS[53]);
                    return linkedHashSet;
                }
            }
        }
        return linkedHashSet;
    }

    // 0: allowed, 1: more than 10 requests within 10 seconds, 2: the clock went backwards
    private static int checkRate(long now) {
        // The window check starts only once 10 timestamps are stored; before that every call is
        // accepted and recorded.
        if (recentTimes.size() >= 10) {
            long elapsed = now - recentTimes.element().longValue();
            // A head time later than now means the clock moved backwards; the history is cleared
            // so the next call starts fresh, and this call is rejected without being recorded.
            if (elapsed < 0) {
                recentTimes.clear();
                return 2;
            } else if (elapsed <= 10000) {
                return 1;
            } else {
                // The oldest stamp is more than 10 seconds old, so entries are dropped until 9
                // remain and the offer below brings the queue back to 10; the size never exceeds
                // 10.
                while (recentTimes.size() >= 10) {
                    recentTimes.poll();
                }
            }
        }
        // Only accepted calls are stored, so the queue holds the times of the last accepted
        // requests.
        recentTimes.offer(Long.valueOf(now));
        return 0;
    }

    /**
     * Builds a tags-only request for action type 1; operation 0 goes straight to the general-error
     * broadcast at the end. Validation failures broadcast their own code and return null without
     * reaching that final broadcast, and option is written only for operation 5.
     */
    protected static PushMessage buildTagsRequest(Context context, List<String> list, long rid, int operation, int option) {
        if (operation != 0) {
            try {
                JSONObject payload = createPayload(operation);
                // Operations 1, 2, 3 and 6 carry tags and need a non-empty list; other non-zero
                // operations carry only the fields from createPayload.
                if (operation == 1 || operation == 2 || operation == 3 || operation == 6) {
                    if (list == null || list.isEmpty()) {
                        Logger.errorAlways(STRINGS[5], STRINGS[16]);
                        sendResultBroadcast(context, 1, JPushInterface.ErrorCode.EMPTY_ARGUMENT, rid);
                        return null;
                    }
                    // The list is deduplicated for validation and the size check, so duplicates do
                    // not inflate the byte count.
                    Set<String> tagSet = new HashSet<>(list);
                    if (!checkTags(context, 1, tagSet, rid)) {
                        return null;
                    }
                    String joinedTags = joinTags(tagSet);
                    if (!checkSize(context, joinedTags, rid, 1)) {
                        return null;
                    }
                    Object tagsValue;
                    String key;
                    // Operation 6 sends the joined string and needs it non-empty. The other tag
                    // operations send a JSON array built from the original list, duplicates
                    // included, under the same key.
                    if (operation == 6) {
                        if (TextUtils.isEmpty(joinedTags)) {
                            Logger.errorAlways(STRINGS[5], STRINGS[10]);
                            sendResultBroadcast(context, 1, JPushInterface.ErrorCode.EMPTY_ARGUMENT, rid);
                            return null;
                        }
                        tagsValue = joinedTags;
                        key = STRINGS[6];
                    } else {
                        JSONArray tagArray = new JSONArray();
                        for (String tag : list) {
                            tagArray.put(tag);
                        }
                        tagsValue = tagArray;
                        key = STRINGS[6];
                    }
                    payload.put(key, tagsValue);
                }
                // handleAction always passes -1, which maps to 1, so a different value reaches the
                // payload only from other callers.
                if (operation == 5) {
                    payload.put(STRINGS[15], option == -1 ? 1 : option);
                }
                String json = payload.toString();
                Logger.debug(STRINGS[5], STRINGS[14] + json);
                // An empty JSON string returns null without a broadcast; only the exception path
                // falls through to the general error below.
                if (!TextUtils.isEmpty(json)) {
                    return new PushMessage(1, 28, rid, JCoreInterface.getAppKey(), json);
                }
                Logger.debug(STRINGS[5], STRINGS[11]);
                return null;
            } catch (Throwable th) {
                Logger.warn(STRINGS[5], STRINGS[12] + th);
            }
        } else {
            Logger.error(STRINGS[5], STRINGS[13]);
        }
        // Reached after operation 0 or after any exception while building, so the caller still
        // receives a result for the request id.
        sendResultBroadcast(context, 1, JPushInterface.ErrorCode.GENERAL_ERROR, rid);
        return null;
    }

    /**
     * Builds an alias-only request for action type 2; only operations 2, 3 and 5 are accepted, and
     * anything else is logged and answered with a general-error broadcast.
     */
    protected static PushMessage buildAliasRequest(Context context, String alias, long rid, int operation) {
        if (operation == 2 || operation == 3 || operation == 5) {
            try {
                JSONObject payload = createPayload(operation);
                // Only operation 2 carries an alias, which must be non-empty and pass checkAlias;
                // operations 3 and 5 send the bare payload from createPayload.
                if (operation == 2) {
                    if (TextUtils.isEmpty(alias)) {
                        Logger.errorAlways(STRINGS[5], STRINGS[27]);
                        sendResultBroadcast(context, 2, JPushInterface.ErrorCode.EMPTY_ARGUMENT, rid);
                        return null;
                    }
                    if (!checkAlias(context, 2, alias, rid)) {
                        return null;
                    }
                    payload.put(STRINGS[2], alias);
                }
                // The message is built the same way as a tag request, but with 29 in place of 28
                // as its second argument.
                String json = payload.toString();
                Logger.debug(STRINGS[5], STRINGS[23] + json);
                if (!TextUtils.isEmpty(json)) {
                    return new PushMessage(1, 29, rid, JCoreInterface.getAppKey(), json);
                }
                Logger.debug(STRINGS[5], STRINGS[26]);
                return null;
            } catch (Throwable th) {
                Logger.warn(STRINGS[5], STRINGS[25] + th);
            }
        } else {
            Logger.error(STRINGS[5], STRINGS[24]);
        }
        // Shared tail for an unsupported operation and for an exception, mirroring
        // buildTagsRequest.
        sendResultBroadcast(context, 2, JPushInterface.ErrorCode.GENERAL_ERROR, rid);
        return null;
    }

    /**
     * Starts every tags-only and alias-only payload with the STRINGS[3] field and a type field
     * chosen by operation; operations outside 1 to 6 get a null type.
     */
    private static JSONObject createPayload(int operation) throws JSONException {
        JSONObject payload = new JSONObject();
        payload.put(STRINGS[3], "");
        String type;
        switch (operation) {
            case 1:
                type = STRINGS[60];
                break;
            case 2:
                type = STRINGS[59];
                break;
            case 3:
                type = STRINGS[57];
                break;
            case 4:
                type = STRINGS[54];
                break;
            case 5:
                type = STRINGS[56];
                break;
            case 6:
                type = STRINGS[55];
                break;
            default:
                type = null;
                break;
        }
        // The operation-to-type mapping is fixed by table index, for example operation 1 uses
        // STRINGS[60] and operation 6 uses STRINGS[55].
        payload.put(STRINGS[58], type);
        return payload;
    }

    /**
     * Builds the combined request for action type 0. Either argument may be null, but not both,
     * and the joined tags are held to the 7000-byte limit of action type 0. The payload has no
     * type field, unlike createPayload.
     */
    private static PushMessage buildTagAliasRequest(Context context, List<String> list, String alias, long rid) {
        String json;
        Set<String> set = null;
        if (list != null) {
            set = new HashSet<>(list);
        }
        // Each part is validated only when present, and every failure broadcasts under action type
        // 0.
        if (alias != null && !checkAlias(context, 0, alias, rid)) {
            return null;
        }
        if (set != null && !checkTags(context, 0, set, rid)) {
            return null;
        }
        // joinTags returns null for a null set, which both passes checkSize and feeds the
        // empty-argument check below.
        String joinedTags = joinTags(set);
        if (!checkSize(context, joinedTags, rid, 0)) {
            return null;
        }
        // Example: a null list and a null alias broadcast EMPTY_ARGUMENT; a null list with an
        // alias passes and sends the alias alone.
        if (joinedTags == null && alias == null) {
            Logger.errorAlways(STRINGS[5], STRINGS[9]);
            sendResultBroadcast(context, 0, JPushInterface.ErrorCode.EMPTY_ARGUMENT, rid);
            return null;
        }
        Logger.debugAlways(STRINGS[5], STRINGS[1] + alias + STRINGS[4] + joinedTags);
        try {
            JSONObject payload = new JSONObject();
            payload.put(STRINGS[3], "");
            if (alias != null) {
                payload.put(STRINGS[2], alias);
            }
            // The tags key is written whenever a set was given, even if joining produced null.
            if (set != null) {
                payload.put(STRINGS[6], joinedTags);
            }
            json = payload.toString();
            Logger.debug(STRINGS[5], STRINGS[8] + json);
            if (!TextUtils.isEmpty(json)) {
                // The combined request uses 4 and 10 as its first two arguments, where the
                // single-kind requests use 1 with 28 or 29.
                return new PushMessage(4, 10, rid, JCoreInterface.getAppKey(), json);
            }
            Logger.debug(STRINGS[5], STRINGS[7]);
            return null;
        } catch (Throwable th) {
            Logger.warn(STRINGS[5], STRINGS[0] + th);
            sendResultBroadcast(context, 0, JPushInterface.ErrorCode.GENERAL_ERROR, rid);
            return null;
        }
    }

    /**
     * Joins valid tags in the set's iteration order, skipping and logging invalid ones. It returns
     * null for null input, and also null when no tag is valid.
     */
    public static String joinTags(Set<String> set) {
        if (set == null) {
            return null;
        }
        if (set.isEmpty()) {
            return "";
        }
        String joined = null;
        int count = 0;
        for (String tag : set) {
            // Same filter and cap as filterTags, so a set with more than 1000 valid tags is joined
            // only up to its 1000th valid tag.
            if (TextUtils.isEmpty(tag) || !TagAliasValidator.isValidTag(tag)) {
                Logger.errorAlways(STRINGS[5], STRINGS[61] + tag);
            } else {
                String next = tag;
                if (joined != null) {
                    next = joined + "" + tag;
                }
                count++;
                // The 1000th valid tag is appended before returning, so the result holds exactly
                // 1000 tags.
                if (count >= 1000) {
                    return next;
                }
                joined = next;
            }
        }
        return joined;
    }

    /**
     * Sends an error result for a request id to the app's own package only, by setting both the
     * category and the package to the package name. A failure to send is logged and swallowed.
     */
    protected static void sendResultBroadcast(Context context, int actionType, int errorCode, long rid) {
        try {
            Intent intent = new Intent();
            intent.addCategory(context.getPackageName());
            intent.setPackage(context.getPackageName());
            // Action type 0 uses its own action; types 1 and 2 share STRINGS[33] and are told
            // apart by an extra that is 1 for tags and 2 for any other value.
            if (actionType == 0) {
                intent.setAction(STRINGS[30]);
            } else {
                intent.setAction(STRINGS[33]);
                if (actionType == 1) {
                    intent.putExtra(STRINGS[31], 1);
                } else {
                    intent.putExtra(STRINGS[31], 2);
                }
            }
            intent.putExtra(STRINGS[29], errorCode);
            intent.putExtra(STRINGS[28], rid);
            context.sendBroadcast(intent);
        } catch (Throwable th) {
            Logger.warnAlways(STRINGS[5], STRINGS[32] + th.getMessage());
        }
    }

    /**
     * Turns a server reply JSON into a result broadcast and returns the request id it used, or -1
     * when parsing or anything after it throws.
     */
    protected static long sendJsonBroadcast(Context context, String json, int actionType, long rid) {
        long resultRid = rid;
        Logger.debug(STRINGS[5], STRINGS[40]);
        try {
            JSONObject response = new JSONObject(json);
            // A reply without the code field is reported as GENERAL_ERROR rather than success.
            int responseCode = response.optInt(STRINGS[41], JPushInterface.ErrorCode.GENERAL_ERROR);
            // For combined requests the reply's own id replaces the passed one, and optLong yields
            // 0 when the field is missing.
            if (actionType == 0) {
                resultRid = response.optLong(STRINGS[42]);
            }
            Intent intent = new Intent();
            // Unlike sendResultBroadcast, the category comes from PushUtils, and the package is
            // pinned only for action types 1 and 2.
            intent.addCategory(PushUtils.category);
            intent.putExtra(STRINGS[39], actionType);
            if (actionType == 0) {
                intent.setAction(STRINGS[30]);
            } else {
                intent.setAction(STRINGS[33]);
                intent.setPackage(context.getPackageName());
                if (actionType == 1) {
                    intent.putExtra(STRINGS[31], 1);
                } else {
                    intent.putExtra(STRINGS[31], 2);
                }
            }
            intent.putExtra(STRINGS[29], responseCode);
            intent.putExtra(STRINGS[28], resultRid);
            // IntentRouter may rewrite the Intent or return null; null suppresses the broadcast,
            // but the id is still returned.
            Intent resultIntent = IntentRouter.getInstance().processResult(context, resultRid, responseCode, response, intent);
            if (resultIntent != null) {
                context.sendBroadcast(resultIntent);
            }
            return resultRid;
        } catch (Throwable th) {
            Logger.warn(STRINGS[5], STRINGS[38] + json);
            return -1;
        }
    }

    /**
     * Hands a built request to MessageSender with 20000 as its second argument. A null request is
     * only logged, since each builder has already broadcast its error or, for an empty JSON
     * string, returned null silently.
     */
    protected static void dispatchRequest(Context context, PushMessage pushMessage) {
        Logger.debugAlways(STRINGS[5], STRINGS[34] + pushMessage);
        if (pushMessage != null) {
            // getInstance takes the context, so whatever context the caller passes reaches
            // MessageSender.
            MessageSender.getInstance(context).send(pushMessage, 20000);
        } else {
            Logger.warn(STRINGS[5], STRINGS[35]);
        }
    }

    /**
     * Entry point for a queued request Bundle. It parses the action type and operation, applies
     * the rate limit and the IntentRouter block check, builds the request for the action type and,
     * for types 1 and 2, records it with IntentRouter before sending. Each rejection broadcasts an
     * error for the Bundle's request id, which defaults to 0 when absent.
     */
    public static void handleAction(Context context, Bundle bundle) {
        String alias = bundle.getString(STRINGS[2]);
        ArrayList<String> tagList = bundle.getStringArrayList(STRINGS[6]);
        long rid = bundle.getLong(STRINGS[49], 0);
        int actionType;
        try {
            // Both numbers arrive as strings. A parse failure broadcasts a general error, but
            // processing goes on with 0, so a bad action type is then handled as a combined
            // request.
            actionType = Integer.parseInt(bundle.getString(STRINGS[39]));
        } catch (Throwable th) {
            Logger.warn(STRINGS[5], STRINGS[46] + th);
            sendResultBroadcast(context, 0, JPushInterface.ErrorCode.GENERAL_ERROR, rid);
            actionType = 0;
        }
        int operation;
        try {
            // A bad operation becomes 0. For action type 1 that makes buildTagsRequest broadcast a
            // second general error, and for action type 2 it is rejected as unsupported.
            operation = Integer.parseInt(bundle.getString(STRINGS[51]));
        } catch (Throwable th) {
            Logger.warn(STRINGS[5], STRINGS[43] + th);
            sendResultBroadcast(context, actionType, JPushInterface.ErrorCode.GENERAL_ERROR, rid);
            operation = 0;
        }
        // Rate limiting runs before the block check and before validation, so invalid requests
        // also use up slots in the 10-per-10-seconds window.
        int checkRate = checkRate(System.currentTimeMillis());
        if (checkRate != 0) {
            Logger.warn(STRINGS[5], checkRate == 1 ? STRINGS[48] : STRINGS[50]);
            sendResultBroadcast(context, actionType, checkRate == 1 ? JPushInterface.ErrorCode.TOO_FREQUENT : JPushInterface.ErrorCode.TIME_CHANGED, rid);
            return;
        }
        // Blocked requests are answered with REQUEST_BLOCKED and never built.
        if (IntentRouter.getInstance().isBlocked(context, actionType, rid)) {
            sendResultBroadcast(context, actionType, JPushInterface.ErrorCode.REQUEST_BLOCKED, rid);
            return;
        }
        // An action type other than 0, 1 or 2 leaves the request null, which dispatchRequest only
        // logs.
        PushMessage request;
        if (actionType == 0) {
            Logger.debug(STRINGS[5], STRINGS[44]);
            request = buildTagAliasRequest(context, tagList, alias, rid);
        } else if (actionType == 1) {
            request = buildTagsRequest(context, tagList, rid, operation, -1);
        } else if (actionType == 2) {
            request = buildAliasRequest(context, alias, rid, operation);
        } else {
            request = null;
        }
        // Only successfully built tags or alias requests are recorded with IntentRouter; combined
        // requests are sent without this step.
        if (request != null && (actionType == 1 || actionType == 2)) {
            // A full queue broadcasts TAG_QUEUE_FULL or ALIAS_QUEUE_FULL and drops the request
            // without sending it.
            if (IntentRouter.getInstance().canEnqueue(actionType)) {
                IntentRouter.getInstance().enqueue(actionType, operation, rid, tagList, alias);
            } else {
                Logger.warn(STRINGS[5], (actionType == 1 ? STRINGS[45] : STRINGS[2]) + STRINGS[47]);
                sendResultBroadcast(context, actionType, actionType == 1 ? JPushInterface.ErrorCode.TAG_QUEUE_FULL : JPushInterface.ErrorCode.ALIAS_QUEUE_FULL, rid);
                return;
            }
        }
        // Sends the request, or logs when it is null.
        dispatchRequest(context, request);
    }

    /**
     * A null context throws IllegalArgumentException before any id is allocated. The callback is
     * wrapped with the current time and 0 for the last two arguments, so the sequence and mode
     * arguments do not reach the request.
     */
    public static void setTagAlias(Context context, String alias, Set<String> set, TagAliasCallback tagAliasCallback, int sequence, int mode) {
        if (context == null) {
            throw new IllegalArgumentException(STRINGS[20]);
        }
        dispatchTagAlias(context, alias, set, new TagAliasParams(alias, set, tagAliasCallback, System.currentTimeMillis(), 0, 0));
    }

    /**
     * A null context throws. Alias requests are registered with 2 and the caller's mode, and no
     * tag set is passed on.
     */
    public static void setAlias(Context context, int sequence, String alias, int operation, int mode) {
        if (context == null) {
            throw new IllegalArgumentException(STRINGS[20]);
        }
        dispatchTagAlias(context, alias, null, new TagAliasParams(sequence, alias, System.currentTimeMillis(), 2, mode));
    }

    /**
     * The tags counterpart of setAlias; it is registered with 1 and the caller's mode and passes a
     * null alias.
     */
    public static void setTags(Context context, int sequence, Set<String> set, int operation, int mode) {
        if (context == null) {
            throw new IllegalArgumentException(STRINGS[20]);
        }
        dispatchTagAlias(context, null, set, new TagAliasParams(sequence, set, System.currentTimeMillis(), 1, mode));
    }

    /**
     * Shared path for the public setters. It allocates an id, registers the params so later
     * results can find them, then either reports SERVICE_STOPPED or GENERAL_ERROR through
     * ServiceDispatcher or forwards the request to ServiceInterface.
     */
    private static void dispatchTagAlias(Context context, String alias, Set<String> set, TagAliasParams params) {
        // A fresh request id is taken on every call; it is the key that ties the callback, the
        // broadcasts and any server reply together.
        long requestCode = JCoreInterface.getNextRid();
        if (params != null) {
            // The callback is registered before any check, so even the early failures below can be
            // delivered through notifyResult with this id.
            ServiceDispatcher.getInstance().addCallback(context, requestCode, params);
        }
        Logger.info(STRINGS[5], STRINGS[22] + requestCode);
        // A stopped service fails at once with SERVICE_STOPPED, using the caller's original
        // context.
        if (ServiceInterface.isStopped(context)) {
            ServiceDispatcher.getInstance().notifyResult(context, JPushInterface.ErrorCode.SERVICE_STOPPED, requestCode, params);
            return;
        }
        // Later steps always get an Application context, whether the caller passed an Activity, a
        // Service or the Application itself.
        if (!(context instanceof Application)) {
            context = context.getApplicationContext();
        }
        if (!PushUtils.isValid(context)) {
            ServiceDispatcher.getInstance().notifyResult(context, JPushInterface.ErrorCode.GENERAL_ERROR, requestCode, params);
            return;
        }
        // Mode 0 calls prepare first; any other mode goes straight to requestTagAlias.
        if (params.mode == 0) {
            ServiceDispatcher.getInstance().prepare(context);
        }
        // The request continues in ServiceInterface with the same id, which handleAction later
        // reads back from the Bundle.
        ServiceInterface.requestTagAlias(context, alias, set, requestCode, params);
    }

    // decodes the string table
    static {
        // Fills the 62-entry table one entry per pass. Each pass turns the current text into
        // characters, transforms them, interns the result and stores it at the current index. A
        // state counter then picks the next index and text. The last pass publishes the table and
        // creates the rate-limit queue, so no other method can see either one before this block
        // completes.
        String[] decoded = new String[62];
        String encoded = "";
        int state = -1;
        int index = 0;
        outer:
        while (true) {
            // Text of one or zero characters is transformed in place directly; longer text enters
            // the per-character loop below with the decode flag off and switches it on after the
            // first check.
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            String[] target;
            int pos;
            int decode;
            if (length <= 1) {
                target = decoded;
                pos = 0;
                decode = 1;
            } else {
                target = decoded;
                pos = 0;
                decode = 0;
            }
            while (true) {
                // Each character is XORed with one of five fixed values chosen by its position
                // modulo 5, and the position then advances by one.
                if (decode != 0) {
                    int keyIndex = pos;
                    while (true) {
                        char c = chars[pos];
                        int key;
                        switch (keyIndex % 5) {
                            case 0:
                                key = 2;
                                break;
                            case 1:
                                key = 23;
                                break;
                            case 2:
                                key = 123;
                                break;
                            case 3:
                                key = 32;
                                break;
                            default:
                                key = 29;
                                break;
                        }
                        chars[pos] = (char) (c ^ key);
                        keyIndex++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = keyIndex;
                    decode = 0;
                    continue;
                }
                // Once every character has been transformed, the text becomes a table entry;
                // interning means equal entries share one String instance.
                if (length <= pos) {
                    String value = new String(chars).intern();
                    // The state runs one step behind the index: the default branch, taken first
                    // with state -1, fills index 0 and sets state 0. State n then fills index n +
                    // 1, so state 5 writes entry 6.
                    switch (state) {
                        case 0:
                            decoded[index] = value;
                            encoded = "";
                            state = 1;
                            index = 2;
                            break;
                        case 1:
                            decoded[index] = value;
                            encoded = "";
                            index = 3;
                            state = 2;
                            break;
                        case 2:
                            decoded[index] = value;
                            encoded = "";
                            index = 4;
                            state = 3;
                            break;
                        case 3:
                            decoded[index] = value;
                            encoded = "";
                            state = 4;
                            index = 5;
                            break;
                        case 4:
                            decoded[index] = value;
                            encoded = "";
                            index = 6;
                            state = 5;
                            break;
                        case 5:
                            decoded[index] = value;
                            encoded = "";
                            index = 7;
                            state = 6;
                            break;
                        case 6:
                            decoded[index] = value;
                            encoded = "";
                            index = 8;
                            state = 7;
                            break;
                        case 7:
                            decoded[index] = value;
                            encoded = "";
                            index = 9;
                            state = 8;
                            break;
                        case 8:
                            decoded[index] = value;
                            encoded = "";
                            index = 10;
                            state = 9;
                            break;
                        case 9:
                            decoded[index] = value;
                            encoded = "";
                            index = 11;
                            state = 10;
                            break;
                        case 10:
                            decoded[index] = value;
                            encoded = "";
                            index = 12;
                            state = 11;
                            break;
                        case 11:
                            decoded[index] = value;
                            encoded = "";
                            index = 13;
                            state = 12;
                            break;
                        case 12:
                            decoded[index] = value;
                            encoded = "";
                            index = 14;
                            state = 13;
                            break;
                        case 13:
                            decoded[index] = value;
                            encoded = "";
                            index = 15;
                            state = 14;
                            break;
                        case 14:
                            decoded[index] = value;
                            encoded = "";
                            index = 16;
                            state = 15;
                            break;
                        case 15:
                            decoded[index] = value;
                            encoded = "";
                            index = 17;
                            state = 16;
                            break;
                        case 16:
                            decoded[index] = value;
                            encoded = "";
                            index = 18;
                            state = 17;
                            break;
                        case 17:
                            decoded[index] = value;
                            encoded = "";
                            index = 19;
                            state = 18;
                            break;
                        case 18:
                            decoded[index] = value;
                            encoded = "";
                            index = 20;
                            state = 19;
                            break;
                        case 19:
                            decoded[index] = value;
                            encoded = "";
                            index = 21;
                            state = 20;
                            break;
                        case 20:
                            decoded[index] = value;
                            encoded = "";
                            index = 22;
                            state = 21;
                            break;
                        case 21:
                            decoded[index] = value;
                            encoded = "";
                            state = 22;
                            index = 23;
                            break;
                        case 22:
                            decoded[index] = value;
                            encoded = "";
                            index = 24;
                            state = 23;
                            break;
                        case 23:
                            decoded[index] = value;
                            encoded = "";
                            index = 25;
                            state = 24;
                            break;
                        case 24:
                            decoded[index] = value;
                            encoded = "";
                            index = 26;
                            state = 25;
                            break;
                        case 25:
                            decoded[index] = value;
                            encoded = "";
                            index = 27;
                            state = 26;
                            break;
                        case 26:
                            decoded[index] = value;
                            encoded = "";
                            index = 28;
                            state = 27;
                            break;
                        case 27:
                            decoded[index] = value;
                            encoded = "";
                            state = 28;
                            index = 29;
                            break;
                        case 28:
                            decoded[index] = value;
                            encoded = "";
                            index = 30;
                            state = 29;
                            break;
                        case 29:
                            decoded[index] = value;
                            encoded = "";
                            index = 31;
                            state = 30;
                            break;
                        case 30:
                            decoded[index] = value;
                            encoded = "";
                            state = 31;
                            index = 32;
                            break;
                        case 31:
                            decoded[index] = value;
                            encoded = "";
                            index = 33;
                            state = 32;
                            break;
                        case 32:
                            decoded[index] = value;
                            encoded = "";
                            index = 34;
                            state = 33;
                            break;
                        case 33:
                            decoded[index] = value;
                            encoded = "";
                            index = 35;
                            state = 34;
                            break;
                        case 34:
                            decoded[index] = value;
                            encoded = "";
                            index = 36;
                            state = 35;
                            break;
                        case 35:
                            decoded[index] = value;
                            encoded = "";
                            index = 37;
                            state = 36;
                            break;
                        case 36:
                            decoded[index] = value;
                            encoded = "";
                            index = 38;
                            state = 37;
                            break;
                        case 37:
                            decoded[index] = value;
                            encoded = "";
                            index = 39;
                            state = 38;
                            break;
                        case 38:
                            decoded[index] = value;
                            encoded = "";
                            index = 40;
                            state = 39;
                            break;
                        case 39:
                            decoded[index] = value;
                            encoded = "";
                            index = 41;
                            state = 40;
                            break;
                        case 40:
                            decoded[index] = value;
                            encoded = "";
                            index = 42;
                            state = 41;
                            break;
                        case 41:
                            decoded[index] = value;
                            encoded = "";
                            index = 43;
                            state = 42;
                            break;
                        case 42:
                            decoded[index] = value;
                            encoded = "";
                            index = 44;
                            state = 43;
                            break;
                        case 43:
                            decoded[index] = value;
                            encoded = "";
                            index = 45;
                            state = 44;
                            break;
                        case 44:
                            decoded[index] = value;
                            encoded = "";
                            index = 46;
                            state = 45;
                            break;
                        case 45:
                            decoded[index] = value;
                            encoded = "";
                            index = 47;
                            state = 46;
                            break;
                        case 46:
                            decoded[index] = value;
                            encoded = "";
                            index = 48;
                            state = 47;
                            break;
                        case 47:
                            decoded[index] = value;
                            encoded = "";
                            index = 49;
                            state = 48;
                            break;
                        case 48:
                            decoded[index] = value;
                            encoded = "";
                            index = 50;
                            state = 49;
                            break;
                        case 49:
                            decoded[index] = value;
                            encoded = "";
                            index = 51;
                            state = 50;
                            break;
                        case 50:
                            decoded[index] = value;
                            encoded = "";
                            index = 52;
                            state = 51;
                            break;
                        case 51:
                            decoded[index] = value;
                            encoded = "";
                            index = 53;
                            state = 52;
                            break;
                        case 52:
                            decoded[index] = value;
                            encoded = "";
                            index = 54;
                            state = 53;
                            break;
                        case 53:
                            decoded[index] = value;
                            encoded = "";
                            index = 55;
                            state = 54;
                            break;
                        case 54:
                            decoded[index] = value;
                            encoded = "";
                            index = 56;
                            state = 55;
                            break;
                        case 55:
                            decoded[index] = value;
                            encoded = "";
                            index = 57;
                            state = 56;
                            break;
                        case 56:
                            decoded[index] = value;
                            encoded = "";
                            index = 58;
                            state = 57;
                            break;
                        // States 57 to 59 restart the outer loop directly to process the next text
                        // instead of leaving the inner loop.
                        case 57:
                            decoded[index] = value;
                            encoded = "";
                            state = 58;
                            decoded = target;
                            index = 59;
                            continue outer;
                        case 58:
                            decoded[index] = value;
                            encoded = "";
                            decoded = target;
                            state = 59;
                            index = 60;
                            continue outer;
                        case 59:
                            decoded[index] = value;
                            encoded = "";
                            index = 61;
                            decoded = target;
                            state = 60;
                            continue outer;
                        // State 60 writes the final entry, index 61, then publishes the table as
                        // STRINGS and creates the empty timestamp queue used by checkRate.
                        case 60:
                            decoded[index] = value;
                            STRINGS = target;
                            recentTimes = new ConcurrentLinkedQueue<>();
                            break outer;
                        // Only the first pass lands here, with state -1; it fills entry 0 and
                        // starts the sequence at index 1.
                        default:
                            decoded[index] = value;
                            encoded = "";
                            index = 1;
                            state = 0;
                            break;
                    }
                    decoded = target;
                    break;
                }
                decode = 1;
            }
        }
    }
}
