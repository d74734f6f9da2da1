/*
 * Receives the date string for one comment row and writes it into that row's time view, reordered
 * as year/month/day.
 */
package app.comments;

import app.util.DigitUtil;

public class CommentDateListener implements CommentApi.DateCallback {
    private final CommentAdapter.CommentViewHolder holder;

    public CommentDateListener(CommentAdapter commentAdapter, CommentAdapter.CommentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onDateReceived(String date) {
        // Stale answer: the holder has since been rebound and tagged with a newer listener.
        if (CommentAdapter.CommentViewHolder.getTimeView(holder).getTag() != this) {
            return;
        }
        if (!date.isEmpty()) {
            // Fixed character positions are read: 0–3 for the year, 5–6 for the month and 8–9 for
            // the day. The input therefore needs at least ten characters in that layout, and each
            // two-character part goes through DigitUtil.combine.
            String day = DigitUtil.combine(Character.toString(date.charAt(8)), Character.toString(date.charAt(9)));
            String month = DigitUtil.combine(Character.toString(date.charAt(5)), Character.toString(date.charAt(6)));
            String year = Character.toString(date.charAt(0)) + Character.toString(date.charAt(1)) +
                    Character.toString(date.charAt(2)) + Character.toString(date.charAt(3));
            date = year + "/" + month + "/" + day;
            CommentAdapter.CommentViewHolder.getTimeView(holder).setText(date);
        } else {
            CommentAdapter.CommentViewHolder.getTimeView(holder).setText("");
        }
    }
}
