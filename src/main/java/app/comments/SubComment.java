/*
 * Holds one reply's fields as the server gives them; getToken returns the stored token.
 */
package app.comments;

public class SubComment {
    public int id;
    public String userName;
    public String content;
    public String token;
    public String createdAt;

    public String getToken() {

        return token;
    }
}
