/*
 * Maps each AceType to what the app builds for it: an Intent to launch, a fragment to show, a web
 * service loader or a list row view holder. A single eagerly created instance is reached through
 * getInstance. createIntent switches on the item and view type numbers, while the fragment, loader
 * and view holder methods switch on the type's string key. Unmatched types return null in
 * createIntent, createLoader and createViewHolder but throw in createAction, and bindViewHolder
 * returns false for every type.
 */
package com.lanravia.fivemin.acetype;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanravia.ace.core.base.Providers.ActionProvider;
import com.lanravia.ace.core.base.Providers.IntentProvider;
import com.lanravia.ace.core.base.Providers.LoaderProvider;
import com.lanravia.ace.core.base.Providers.ViewHolderProvider;
import com.lanravia.ace.core.fragment.BaseTabFragment;
import com.lanravia.ace.core.fragment.TabFragment;
import com.lanravia.ace.core.holder.BaseViewHolder;
import com.lanravia.ace.core.holder.CoverViewHolder;
import com.lanravia.ace.core.holder.DividerViewHolder;
import com.lanravia.ace.core.holder.DocumentViewHolder;
import com.lanravia.ace.core.holder.FullDocumentViewHolder;
import com.lanravia.ace.core.holder.SimpleDocumentViewHolder;
import com.lanravia.ace.core.model.AceType;
import com.lanravia.ace.core.model.Item;
import com.lanravia.ace.core.model.Target;
import com.lanravia.clipo.R;
import com.lanravia.fivemin.FiveMinApp;
import com.lanravia.fivemin.activity.DownloadsActivity;
import com.lanravia.fivemin.activity.FiveMinTargetActivity;
import com.lanravia.fivemin.activity.VideoDetailsActivity;
import com.lanravia.fivemin.dialog.DialogAction2;
import com.lanravia.fivemin.fragment.BaseListFragment;
import com.lanravia.fivemin.fragment.ContainerFragment;
import com.lanravia.fivemin.fragment.DownloadsFragment;
import com.lanravia.fivemin.fragment.ItemListFragment;
import com.lanravia.fivemin.fragment.NameEditFragment;
import com.lanravia.fivemin.fragment.PlaylistFragment;
import com.lanravia.fivemin.fragment.ProfileFragment;
import com.lanravia.fivemin.fragment.PromotePurchaseFragment;
import com.lanravia.fivemin.fragment.SimpleListFragment;
import com.lanravia.fivemin.fragment.TabDivisionFragment;
import com.lanravia.fivemin.fragment.VideoDetailsWrapperFragment;
import com.lanravia.fivemin.viewholder.AboutViewHolder;
import com.lanravia.fivemin.viewholder.BadgeViewHolder;
import com.lanravia.fivemin.viewholder.ButtonListViewHolder;
import com.lanravia.fivemin.viewholder.ButtonPairViewHolder;
import com.lanravia.fivemin.viewholder.CardViewHolder;
import com.lanravia.fivemin.viewholder.ChannelViewHolder;
import com.lanravia.fivemin.viewholder.ColoredCardHolder;
import com.lanravia.fivemin.viewholder.CommentHolder;
import com.lanravia.fivemin.viewholder.CompactChannelViewHolder;
import com.lanravia.fivemin.viewholder.DocumentHolder;
import com.lanravia.fivemin.viewholder.DownloadItemHolder;
import com.lanravia.fivemin.viewholder.HeaderHolder;
import com.lanravia.fivemin.viewholder.ImageViewHolder;
import com.lanravia.fivemin.viewholder.ImageVisibilityViewHolder;
import com.lanravia.fivemin.viewholder.ItemHolder;
import com.lanravia.fivemin.viewholder.LoginButtonHolder;
import com.lanravia.fivemin.viewholder.LottieHolder;
import com.lanravia.fivemin.viewholder.MessageViewHolder;
import com.lanravia.fivemin.viewholder.NumberedHolder;
import com.lanravia.fivemin.viewholder.RatingViewHolder;
import com.lanravia.fivemin.viewholder.SlidesHolder;
import com.lanravia.fivemin.viewholder.TargetCardViewHolder;
import com.lanravia.fivemin.viewholder.TwoCardsHolder;
import com.lanravia.fivemin.viewholder.UnsubscribeHolder;
import com.lanravia.fivemin.viewholder.ActionsHolder;
import com.lanravia.fivemin.viewholder.VideoPairViewHolder;
import com.lanravia.fivemin.viewholder.VideoViewHolder;
import com.lanravia.fivemin.operation.login.LoginActivity;
import com.lanravia.fivemin.operation.purchase2.PurchaseActivity;
import com.lanravia.fivemin.operation.request.RequestParam;
import com.lanravia.fivemin.operation.request.ServiceOperation;
import ir.quavilin.smartlist.adapter.ItemAdapter;
import ir.quavilin.smartutil.TextProvider;
import ir.quavilin.smartwebservice.WebserviceTask;

/**
 * Implements four provider interfaces, so this one object answers intent, action, view holder and
 * loader lookups.
 */
public class ItemRouter implements IntentProvider, ActionProvider, ViewHolderProvider, LoaderProvider {
    /**
     * Created when the class loads; the private constructor keeps this the only instance.
     */
    private static ItemRouter instance = new ItemRouter();

    private ItemRouter() {
    }

    public static ItemRouter getInstance() {
        return instance;
    }

    @Override
    public Intent createIntent(AceType type, Context context, Target target) {
        // Dispatches on the item type first; only types 20 and 4 then look at the view type to
        // choose among several destinations.
        switch (type.getItemType()) {
            // These five item types all open the generic target screen with the given target.
            case 1:
            case 3:
            case 6:
            case 8:
            case 21:
                return FiveMinTargetActivity.newIntent(context, target);
            case 2:
                // Returns to the main screen: CLEAR_TOP removes activities above an existing main
                // activity, and SINGLE_TOP hands it the intent instead of creating a new copy.
                return FiveMinApp.createMainIntent(context)
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            case 20:
                switch (type.getViewType()) {
                    case 1:
                        // Opens the target URL in whatever app handles ACTION_VIEW for it.
                        return new Intent(Intent.ACTION_VIEW).setData(Uri.parse(target.getUrl()));
                    case 2:
                        // Shares only the target title as plain text, wrapped in a chooser titled
                        // with the shareBy string so the user picks the receiving app.
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, target.getTitle());
                        return Intent.createChooser(shareIntent, context.getString(R.string.shareBy));
                    default:
                        // Any other view type under item type 20 throws, whereas an unmatched item
                        // type falls through to the null at the end.
                        throw new RuntimeException("no such outer link " + type);
                }
            case 10:
                return VideoDetailsActivity.newIntent(context, target);
            case 16:
                return PurchaseActivity.newIntent(context, target);
            case 23:
                // Shows the subscribe dialog directly as a side effect, so the caller gets null
                // here just as it does for unmatched item types.
                DialogAction2.showSubscribe(target);
                return null;
            case 12:
                return LoginActivity.newIntent(context);
            case 4:
                // View types 4 and 5 are checked in that order; any other view type under item
                // type 4, for example 1, falls back to the generic target screen.
                if (type.getViewType() == 4)
                    return PurchaseActivity.newIntent(context, target);
                if (type.getViewType() == 5)
                    return DownloadsActivity.newIntent(context, target);
                return FiveMinTargetActivity.newIntent(context, target);
            default:
                // Unmatched item types such as 5, 7 or 9 produce no intent.
                return null;
        }
    }

    @Override
    public TextProvider createAction(AceType type, Target target, boolean addToBackStack) {
        // Each branch assigns a BaseTabFragment subclass, which is returned as the TextProvider;
        // addToBackStack is not read.
        BaseTabFragment fragment;
        switch (type.getKey()) {
            // Keys pair up on the boolean flag: 3:1 and 3:2 build TabFragment with false and true,
            // and 3:3 and 3:4 do the same for TabDivisionFragment.
            case "3:1":
                fragment = TabFragment.newInstance(target, false);
                break;
            case "3:2":
                fragment = TabFragment.newInstance(target, true);
                break;
            case "3:3":
                fragment = TabDivisionFragment.newInstance(target, false);
                break;
            case "3:4":
                fragment = TabDivisionFragment.newInstance(target, true);
                break;
            case "4:4":
                // List-style fragments here take the target together with a second argument that
                // is 0 in every branch.
                fragment = SimpleListFragment.newInstance(target, 0);
                break;
            case "4:5":
                fragment = DownloadsFragment.newInstance(target, 0);
                break;
            case "6:1":
                fragment = ProfileFragment.newInstance11(target, 0);
                break;
            case "6:3":
                fragment = NameEditFragment.newInstance10(target, 0);
                break;
            case "4:1":
                fragment = BaseListFragment.newInstance(target, 0);
                break;
            // The three 10:x keys pick the full-screen, normal or offline factory of the same
            // VideoDetailsWrapperFragment.
            case "10:3":
                fragment = VideoDetailsWrapperFragment.newFullScreenInstance(target);
                break;
            case "10:1":
                fragment = VideoDetailsWrapperFragment.newInstance(target);
                break;
            case "8:1":
            // Both keys open the same ContainerFragment, even though createViewHolder inflates a
            // different layout for each.
            case "8:3":
                fragment = ContainerFragment.newInstance(target, 0);
                break;
            case "1:8":
                // This is the only branch that ignores target; the fragment is built from the 0
                // argument alone.
                fragment = PromotePurchaseFragment.newInstance(0);
                break;
            case "16:2":
                fragment = PlaylistFragment.newInstance(target, 0);
                break;
            case "10:2":
                fragment = VideoDetailsWrapperFragment.newOfflineInstance(target);
                break;
            case "21:1":
                fragment = ItemListFragment.newInstance(target, 0);
                break;
            default:
                // Unmapped keys throw, so every type that reaches createAction has to appear in
                // this switch.
                throw new RuntimeException("type " + type + " has no fragment implementation");
        }
        return fragment;
    }

    @Override
    public WebserviceTask<?, ?> createLoader(AceType type, Context context, Target target) {
        // Only key 19:1 gets a loader, a ServiceOperation that requests the target's URL; every
        // other key returns null.
        switch (type.getKey()) {
            case "19:1":
                return new ServiceOperation(new RequestParam(target.getUrl()));
            default:
                return null;
        }
    }

    @Override
    public ItemAdapter.ItemViewHolder createViewHolder(AceType type, LayoutInflater inflater, ViewGroup root) {
        // Every branch inflates with attachToRoot false, so the view takes root's layout params
        // but is not added to root here.
        View v;
        switch (type.getKey()) {
            // Keys 1:2, 1:21 and 1:4 share SimpleDocumentViewHolder over three different drawer
            // layouts, so the holder class alone does not identify the row's look.
            case "1:2":
                v = inflater.inflate(R.layout.drawer_row_text_icon, root, false);
                return new SimpleDocumentViewHolder(v);
            case "1:21":
                v = inflater.inflate(R.layout.drawer_row_subscribe, root, false);
                return new SimpleDocumentViewHolder(v);
            case "1:11":
                v = inflater.inflate(R.layout.row_text_icon_badge, root, false);
                return new BadgeViewHolder(v);
            case "1:4":
                v = inflater.inflate(R.layout.drawer_row_text, root, false);
                return new SimpleDocumentViewHolder(v);

            case "1:3":
                v = inflater.inflate(R.layout.category_item_child, root, false);
                return new DocumentViewHolder<>(v);

            case "1:5":
                v = inflater.inflate(R.layout.category_item_root, root, false);
                return new DocumentViewHolder<>(v);

            // The profile cover and the drawer cover use different layouts but share
            // NumberedHolder.
            case "6:1":
                v = inflater.inflate(R.layout.profile_user_cover, root, false);
                return new NumberedHolder(v);

            case "6:2":
                v = inflater.inflate(R.layout.drawer_row_cover, root, false);
                return new NumberedHolder(v);

            case "8:2":
                v = inflater.inflate(R.layout.video_details_channel, root, false);
                return new ChannelViewHolder(v);

            case "10:1":
                v = inflater.inflate(R.layout.video_details_info, root, false);
                return new ActionsHolder(v);

            // FullDocumentViewHolder is generic; the diamond lets the compiler infer its type
            // argument from the return type.
            case "1:7":
                v = inflater.inflate(R.layout.row_container_footer, root, false);
                return new FullDocumentViewHolder<>(v);

            // Keys 7:2, 7:3, 7:5 and 7:6 all build VideoViewHolder, each over its own row_video
            // layout numbered 1 to 4.
            case "7:2":
                v = inflater.inflate(R.layout.row_video_1, root, false);
                return new VideoViewHolder<>(v);

            case "7:3":
                v = inflater.inflate(R.layout.row_video_2, root, false);
                return new VideoViewHolder<>(v);

            case "13:1":
                v = inflater.inflate(R.layout.row_cover, root, false);
                return new CoverViewHolder(v);

            case "4:2":
                v = inflater.inflate(R.layout.buttons_horizontal, root, false);
                return new ButtonListViewHolder(v);

            // 14:1 and 14:2 share CardViewHolder, one layout padded and one not; 14:3 and 14:4
            // follow the same pattern with ColoredCardHolder.
            case "14:1":
                v = inflater.inflate(R.layout.row_button, root, false);
                return new CardViewHolder(v);

            case "14:2":
                v = inflater.inflate(R.layout.row_button_padded, root, false);
                return new CardViewHolder(v);

            case "15:1":
                v = inflater.inflate(R.layout.row_slider, root, false);
                return new SlidesHolder(v);

            // 8:1 and 8:3 inflate two channel layouts into the same CompactChannelViewHolder,
            // matching the shared ContainerFragment those keys open in createAction.
            case "8:1":
                v = inflater.inflate(R.layout.channel_info, root, false);
                return new CompactChannelViewHolder(v);

            case "8:3":
                v = inflater.inflate(R.layout.channel_info_2, root, false);
                return new CompactChannelViewHolder(v);

            // Plan keys 16:1 and 16:2 share ItemHolder, while 16:4 and 16:5 below share
            // HeaderHolder.
            case "16:1":
                v = inflater.inflate(R.layout.plan_row_1, root, false);
                return new ItemHolder(v);

            case "4:3":
                v = inflater.inflate(R.layout.buttons_two, root, false);
                return new ButtonPairViewHolder(v);

            case "16:2":
                v = inflater.inflate(R.layout.plan_info, root, false);
                return new ItemHolder(v);

            case "17:1":
                v = inflater.inflate(R.layout.gateway_row, root, false);
                return new TargetCardViewHolder(v);

            // Download rows get their own holder and layout, separate from the VideoViewHolder
            // rows above.
            case "7:4":
                v = inflater.inflate(R.layout.download_row, root, false);
                return new DownloadItemHolder(v);

            case "1:8":
                v = inflater.inflate(R.layout.promote_premium, root, false);
                return new DocumentHolder(v);

            case "1:10":
                v = inflater.inflate(R.layout.row_login_required, root, false);
                return new LoginButtonHolder(v);

            case "18:1":
                v = inflater.inflate(R.layout.row_warning, root, false);
                return new MessageViewHolder(v);

            case "16:3":
                v = inflater.inflate(R.layout.plan_row_3, root, false);
                return new UnsubscribeHolder(v);

            case "16:4":
                v = inflater.inflate(R.layout.plan_owned_1, root, false);
                return new HeaderHolder(v);

            case "16:5":
                v = inflater.inflate(R.layout.plan_owned_2, root, false);
                return new HeaderHolder(v);

            case "4:6":
                v = inflater.inflate(R.layout.row_two_videos, root, false);
                return new VideoPairViewHolder(v);

            case "7:6":
                v = inflater.inflate(R.layout.row_video_4, root, false);
                return new VideoViewHolder<>(v);

            case "7:5":
                v = inflater.inflate(R.layout.row_video_3, root, false);
                return new VideoViewHolder<>(v);

            case "21:1":
                v = inflater.inflate(R.layout.about_us, root, false);
                return new AboutViewHolder(v);

            case "1:6":
                v = inflater.inflate(R.layout.row_container_header, root, false);
                return new ImageVisibilityViewHolder(v);

            case "1:20":
                v = inflater.inflate(R.layout.row_divider, root, false);
                return new DividerViewHolder<>(v);

            case "5:1":
                v = inflater.inflate(R.layout.comment_row, root, false);
                return new RatingViewHolder(v);

            case "22:1":
                v = inflater.inflate(R.layout.send_comment_info, root, false);
                return new CommentHolder(v);

            case "4:7":
                v = inflater.inflate(R.layout.image_buttons_two, root, false);
                return new TwoCardsHolder(v);

            case "14:3":
                v = inflater.inflate(R.layout.row_image_button, root, false);
                return new ColoredCardHolder(v);

            case "14:4":
                v = inflater.inflate(R.layout.row_image_button_padded, root, false);
                return new ColoredCardHolder(v);

            case "14:5":
                v = inflater.inflate(R.layout.row_full_image_button, root, false);
                return new ImageViewHolder(v);

            case "14:6":
                v = inflater.inflate(R.layout.row_subscribe_clipo_plus_animated_button, root, false);
                return new LottieHolder(v);

            // Container keys throw instead of returning null, so asking for one of their holders
            // fails immediately rather than quietly yielding no holder.
            case "11:1":
            case "11:2":
            case "11:3":
            case "11:4":
                throw new RuntimeException("containers don't have view holders for now");

            default:
                // Any other key, for example 2:1, returns null.
                return null;
        }
    }

    @Override
    public boolean bindViewHolder(AceType type, ItemAdapter ItemAdapter, BaseViewHolder viewHolder, Item item, int position) {
        // Returns false for every type and position without reading viewHolder, item or the
        // adapter.
        return false;
    }
}
