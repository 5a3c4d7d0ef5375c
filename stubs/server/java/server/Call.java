// The server stand-in: a small working replacement for the platform's server (not part of the app).
package server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request as an endpoint sees it: its path, its parameters (query, form or JSON body, all as
 * text) and the bearer token of its Authorization header; plus the envelope helpers every answer
 * is built with: {"state":1, ...} or {"state":0,"errcode":...,"info":...}.
 */
final class Call {

    final String path;
    final Map<String, String> params;
    /** The token after "Bearer " in the Authorization header, or null. */
    final String bearer;
    /** The files of a multipart request: part name -> file name. */
    final Map<String, String> files;

    Call(String path, Map<String, String> params, String bearer, Map<String, String> files) {
        this.path = path;
        this.params = params;
        this.bearer = bearer;
        this.files = files;
    }

    /** The parameter's value, "" when absent. */
    String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    static Map<String, Object> ok() {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("state", 1);
        return answer;
    }

    static Map<String, Object> ok(String key, Object value) {
        Map<String, Object> answer = ok();
        answer.put(key, value);
        return answer;
    }

    static Map<String, Object> fail(String errcode, String info) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("state", 0);
        answer.put("errcode", errcode);
        answer.put("info", info);
        return answer;
    }

    /** The answer for a request whose user_token or bearer token names no logged-in user. */
    static Map<String, Object> badToken() {
        return fail("10300", "token error");
    }

    /** The record found; a call that names none is refused with errcode and info. */
    static Map<String, Object> found(Map<String, Object> record, String errcode, String info) {
        if (record == null) {
            throw new Refused(fail(errcode, info));
        }
        return record;
    }

    /** Thrown where a call is refused with an answer; the server sends that answer. */
    static final class Refused extends RuntimeException {
        final Map<String, Object> answer;

        Refused(Map<String, Object> answer) {
            super(null, null, false, false);
            this.answer = answer;
        }
    }
}
