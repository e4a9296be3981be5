/*
 * A toolbar menu entry drawn as one icon. attach inflates the icon layout into the toolbar's menu
 * group, gives the ImageView the item id and sends taps to the toolbar, whose onClick passes that
 * id on to its listeners. A long press shows the message string as a short toast at the icon's
 * screen position.
 */
package ir.quavilin.rtlizer.toolbar;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import ir.quavilin.rtlizer.R;

public class IconMenuItem extends ToolbarItem {
    private ImageView icon;
    private int iconRes;
    private int itemId;
    private int messageRes;

    public IconMenuItem(int iconRes, int itemId, int messageRes) {
        this.iconRes = iconRes;
        this.itemId = itemId;
        this.messageRes = messageRes;
    }

    @Override
    public void attach(RtlToolbar toolbar) {
        LayoutInflater inflater = LayoutInflater.from(toolbar.getContext());
        View view = inflater.inflate(R.layout.menu_item_icon, toolbar.getMenuGroup(), true);
        // With attachToRoot true, inflate returns the menu group itself, so this lookup searches
        // the whole group. It finds the icon just added because icons attached earlier already had
        // their id replaced by setId below.
        icon = (ImageView) view.findViewById(R.id.iv_action);
        icon.setImageResource(iconRes);
        icon.setId(itemId);
        // RtlToolbar.onClick tells items apart by the view id set on the line above.
        icon.setOnClickListener(toolbar);
        // a long press shows the message as a toast next to the icon
        icon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                int[] location = new int[2];
                icon.getLocationOnScreen(location);

                Toast t = Toast.makeText(icon.getContext(), messageRes, Toast.LENGTH_SHORT);
                // The toast's left edge lines up with the icon's left edge and its top with the
                // icon's middle. For example, an icon at (100, 40) that is 48 high puts the toast
                // at (100, 64).
                t.setGravity(Gravity.TOP | Gravity.LEFT, location[0]
                        , location[1] + icon.getHeight() / 2);
                t.show();

                // Returning true consumes the long press, so no click follows when the finger
                // lifts.
                return true;
            }
        });
    }
}
