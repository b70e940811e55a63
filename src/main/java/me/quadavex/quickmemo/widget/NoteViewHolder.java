/*
 * NoteViewHolder fills one note list row with a type icon, the title and a short creation date.
 */
package me.quadavex.quickmemo.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import me.quadavex.quickmemo.R;
import me.quadavex.quickmemo.inner.DateFormats;
import me.quadavex.quickmemo.model.Note;
import me.quadavex.quickmemo.widget.viewholder.BaseModelViewHolder;

public class NoteViewHolder extends BaseModelViewHolder<Note> {
    public ImageView iconView;
    public TextView titleText, dateText;

    public NoteViewHolder(View itemView) {
        super(itemView);

        iconView = (ImageView) itemView.findViewById(R.id.badge_icon);
        titleText = (TextView) itemView.findViewById(R.id.title_txt);
        dateText = (TextView) itemView.findViewById(R.id.date_txt);
    }

    @Override
    public void bind(Note note) {
        // Type 2 shows the drawing icon, and every other type shows the typing icon.
        if (note.type == 2) {
            iconView.setImageResource(R.drawable.fab_drawing);
        } else {
            iconView.setImageResource(R.drawable.fab_type);
        }

        titleText.setText(note.title);
        dateText.setText(DateFormats.formatShortDate(note.createdAt));
    }
}
