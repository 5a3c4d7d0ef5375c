// Stand-in for OkHttp 3 (obfuscated name; wraps okhttp3): see the class comment below.
package a;

import okhttp3.Response;

/**
 * Stand-in for OkHttp 3's Response under the code's obfuscated name. It wraps a real
 * okhttp3.Response; e() is its body.
 */
public class ab {

    private final Response response;

    public ab(Response response) {
        this.response = response;
    }

    /** body() */
    public ac e() {
        return new ac(response.body());
    }
}
