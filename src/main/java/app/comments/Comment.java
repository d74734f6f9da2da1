/*
 * Plain data holder for one top-level comment, filled field by field by the list parser.
 */
package app.comments;

public class Comment {
    public int id;
    public String content, userId, userName, date;

    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }
}
