/*
 * CategoryViewHolder fills one category list row with a single-letter badge on the category's
 * theme background, the title, a note count and a short creation date.
 */
package me.quadavex.quickmemo.widget;

import android.view.View;
import android.widget.TextView;

import java.util.Locale;

import me.quadavex.quickmemo.R;
import me.quadavex.quickmemo.inner.DateFormats;
import me.quadavex.quickmemo.model.Category;
import me.quadavex.quickmemo.widget.viewholder.BaseModelViewHolder;

public class CategoryViewHolder extends BaseModelViewHolder<Category> {
    public TextView badgeText, titleText, counterText, dateText;

    public CategoryViewHolder(View itemView) {
        super(itemView);

        badgeText = (TextView) itemView.findViewById(R.id.badge_txt);
        titleText = (TextView) itemView.findViewById(R.id.title_txt);
        counterText = (TextView) itemView.findViewById(R.id.counter_txt);
        dateText = (TextView) itemView.findViewById(R.id.date_txt);
    }

    @Override
    public void bind(Category category) {
        // The badge is the title's first character in upper case, for example "work" gives "W";
        // the title must not be empty.
        badgeText.setText(category.title.substring(0, 1).toUpperCase(Locale.US));
        badgeText.setBackgroundResource(category.getThemeBackground());
        titleText.setText(category.title);

        // A count of 0 leaves the text blank, 1 uses the one_note string resource and larger
        // counts are formatted, for example 3 gives "3 notes".
        if (category.counter == 0) {
            counterText.setText("");
        } else if(category.counter == 1) {
            counterText.setText(R.string.one_note);
        } else {
            counterText.setText(String.format(Locale.US,
                    "%d notes", category.counter
            ));
        }
        dateText.setText(DateFormats.formatShortDate(category.createdAt));
    }
}
