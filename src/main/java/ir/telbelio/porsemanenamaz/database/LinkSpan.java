/*
 * Decides what happens when a tapped stretch of page text is clicked, choosing the action from the
 * span's own text. Text containing "@" opens an email chooser with a fixed subject and body. Text
 * containing either of two fixed numbers opens the dialer, and text containing a third number
 * opens an SMS composer. Anything else is handed to the adapter's listener.
 */
package ir.telbelio.porsemanenamaz.database;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

import ir.telbelio.porsemanenamaz.R;

public class LinkSpan extends ClickableSpan {

    /**
     * The tapped text as cut out by TextAdapter, e.g. "(12)" with its parentheses for a numbered
     * reference.
     */
    public String text;

    /**
     * Supplies the context used to start activities and the listener that plain references go to.
     */
    final TextAdapter adapter;

    public LinkSpan(TextAdapter textAdapter, String text) {
        this.adapter = textAdapter;
        this.text = text;
    }

    @Override
    public void onClick(View tv) {
        // The checks run in this order, so text holding both an "@" and one of the numbers goes to
        // email.
        if (text.indexOf("@") > -1) {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{text});
            i.putExtra(Intent.EXTRA_SUBJECT, adapter.context.getString(R.string.mail_subject));
            i.putExtra(Intent.EXTRA_TEXT, adapter.context.getString(R.string.mail_text));
            i.setType("message/rfc822");
            adapter.context.startActivity(Intent.createChooser(i, adapter.context.getString(R.string.select_mail)));
        } else if (text.indexOf("02100000001") > -1) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "02100000001"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            adapter.context.startActivity(intent);
        } else if (text.indexOf("09100000002") > -1) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "09100000002"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            adapter.context.startActivity(intent);
        } else if (text.indexOf("30000000000003") > -1) {
            // Only this branch catches a failed startActivity, such as no SMS app being present,
            // and shows a toast instead.
            try {
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                String phoneNum = "30000000000003";
                sendIntent.putExtra("address", phoneNum);
                sendIntent.putExtra("sms_body", adapter.context.getString(R.string.app_name) + "\n");
                sendIntent.setType("vnd.android-dir/mms-sms");
                adapter.context.startActivity(sendIntent);
            } catch (Exception e) {
                Toast.makeText(adapter.context,
                        adapter.context.getString(R.string.error_send_sms),
                        Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        } else {
            // Any other text, such as a "(12)" reference, reaches the listener, so setLinkListener
            // must have been called before such a span is tapped.
            adapter.listener.onTextSelected(text);
        }
    }
}
