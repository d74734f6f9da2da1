/*
 * Writes a reply's creation date into its holder's time view as year/month/day, but only while
 * this listener is still the one tagged on that view.
 */
package app.comments;

import app.util.DigitUtil;

public class SubCommentDateListener implements CommentApi.DateCallback {

    private final SubCommentAdapter.SubCommentHolder holder;

        public SubCommentDateListener (SubCommentAdapter subCommentAdapter, SubCommentAdapter.SubCommentHolder holder) {
        this.holder = holder;
    }

        @Override
        public void onDateReceived(String date){
            // Holders are reused, so an answer that arrives after the view was bound to another
            // listener is dropped instead of showing another reply's date.
            if (SubCommentAdapter.SubCommentHolder.getTimeView(holder).getTag() != this) {
                return;
            }
            if (!date.isEmpty()) {
                // A non-empty date needs at least ten characters: the year is at indices 0–3, the
                // month at 5–6 and the day at 8–9, and the characters between them are skipped.
                String day = DigitUtil.combine(Character.toString(date.charAt(8)), Character.toString(date.charAt(9)));
                String month = DigitUtil.combine(Character.toString(date.charAt(5)), Character.toString(date.charAt(6)));
                String year = (Character.toString(date.charAt(0)) + Character.toString(date.charAt(1))
                        + Character.toString(date.charAt(2)) + Character.toString(date.charAt(3)));
                date = year + "/" + month + "/" + day;
                SubCommentAdapter.SubCommentHolder.getTimeView(holder).setText(date);
            } else {
                // An empty date clears the view, so a reused holder shows no earlier text.
                SubCommentAdapter.SubCommentHolder.getTimeView(holder).setText("");
            }
        }


        }
