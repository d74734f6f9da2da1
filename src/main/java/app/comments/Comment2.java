package app.comments;

public class Comment2 {
    public int id;
    public String content, userId, userName, date;

    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }
}
