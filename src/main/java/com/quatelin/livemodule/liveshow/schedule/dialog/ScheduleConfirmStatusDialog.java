/*
 * Shows a centered dialog that lists schedule sessions as either confirmed or pending, built from
 * the session list that showConfirmed or showPending put into the fragment arguments. onCreate
 * reads those arguments and turns the sessions into typed rows with headers and a closing note.
 * onCreateView hands the rows to ScheduleConfirmStatusAdapter, which calls onConfirmClick when a
 * pending session is accepted. The accept request goes through ScheduleInviteRepository, and the
 * outcome goes to the OnConfirmResultListener given to showPending before the dialog decides
 * whether to close. That listener is held only in a field and is cleared on dismiss.
 */
package com.quatelin.livemodule.liveshow.schedule.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.SpacingDecoration;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.HttpLccErrType;
import com.quatelin.livemodule.httprequest.item.IntToEnumUtils;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteHandleStatus;
import com.quatelin.livemodule.httprequest.item.LSScheduleInviteType;
import com.quatelin.livemodule.httprequest.item.LSScheduleSendFlagType;
import com.quatelin.livemodule.httprequest.item.LSScheduleSessionItem;
import com.quatelin.livemodule.liveshow.model.http.HttpResult;
import com.quatelin.livemodule.liveshow.schedule.ScheduleInviteRepository;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

/**
 * pending or confirmed status dialog
 */
public class ScheduleConfirmStatusDialog extends DialogFragment implements ScheduleConfirmStatusAdapter.OnConfirmClickListener {

    /**
     * Used as the fragment tag, so each show call can find and remove an earlier instance.
     */
    private final static String TAG = "ScheduleConfirmStatusDialog";

    // listener for the result of accepting a pending invite
    public interface OnConfirmResultListener {
        void onConfirmResult(boolean isSuccess,
                             int errCode,
                             String errMsg,
                             ScheduleInviteRepository.AcceptResult acceptResult,
                             LSScheduleSessionItem confirmingSessionItem);
    }

    /**
     * Stored in the arguments by ordinal; it decides both which rows are built and the title.
     */
    private enum ListType {
        CONFIRM, PENDING
    }

    /**
     * Argument keys shared by the two show methods and onCreate.
     */
    private static String listKey = "KEY_LIST";
    private static String listTypeKey = "KEY_LIST_TYPE";
    private static String soooTypeKey = "KEY_SOOO_TYPE";

    private ListType listType;
    private LSScheduleInviteType inviteType;
    /**
     * Filled once by buildItems in onCreate and passed by reference to the adapter.
     */
    private ArrayList<ScheduleConfirmStatusListItem> items = new ArrayList<>();
    private OnConfirmResultListener clickListener;


    /**
     * pending status dialog
     */
    public static void showPending(FragmentManager manager,
                                   LSScheduleInviteType inviteType,
                                   ArrayList<LSScheduleSessionItem> sessionItems,
                                   OnConfirmResultListener listener) {
        // An existing dialog under TAG is removed first, so a new call replaces an earlier one
        // rather than stacking on it.
        FragmentTransaction ft = manager.beginTransaction();
        Fragment prev = manager.findFragmentByTag(TAG);
        if (prev != null) {
            ft.remove(prev).commit();
        }
        ScheduleConfirmStatusDialog dialog = new ScheduleConfirmStatusDialog();
        Bundle args = new Bundle();
        args.putInt(listTypeKey, ListType.PENDING.ordinal());
        // Enums are passed as ordinals and turned back with values()[i] in onCreate, so both sides
        // depend on the same constant order.
        args.putInt(soooTypeKey, inviteType.ordinal());
        args.putSerializable(listKey, sessionItems);
        dialog.setArguments(args);
        dialog.show(manager, TAG);
        // The listener is not part of the arguments, so an instance recreated from them starts
        // with clickListener null and reports no accept results.
        dialog.clickListener = listener;
        // Runs the queued show transaction now, so the fragment is added before this method
        // returns.
        manager.executePendingTransactions();
    }

    /**
     * confirm status dialog
     */
    public static void showConfirmed(FragmentManager manager,
                                     LSScheduleInviteType inviteType,
                                     ArrayList<LSScheduleSessionItem> sessionItems) {
        // No listener is set here, and the CONFIRM list holds only CONFIRMED and NOTE rows, so no
        // accept button appears.
        FragmentTransaction ft = manager.beginTransaction();
        Fragment prev = manager.findFragmentByTag(TAG);
        if (prev != null) {
            ft.remove(prev).commit();
        }
        ScheduleConfirmStatusDialog dialog = new ScheduleConfirmStatusDialog();
        Bundle args = new Bundle();
        args.putInt(listTypeKey, ListType.CONFIRM.ordinal());
        args.putInt(soooTypeKey, inviteType.ordinal());
        args.putSerializable(listKey, sessionItems);
        dialog.setArguments(args);
        dialog.show(manager, TAG);
        manager.executePendingTransactions();
    }

    private void buildItems(ArrayList<LSScheduleSessionItem> sessionItems) {
        // A null list leaves items empty, and the dialog then shows no rows.
        if (sessionItems == null) return;
        // Sessions with any other status are dropped, and a NOTE row is appended even when no
        // session is confirmed.
        if (listType == ListType.CONFIRM) {
            // confirm list
            for (LSScheduleSessionItem item : sessionItems) {
                // only add confirmed items
                if (item.status == LSScheduleInviteHandleStatus.Confirmed) {
                    ScheduleConfirmStatusListItem listItem = new ScheduleConfirmStatusListItem();
                    listItem.itemType = ScheduleConfirmStatusListItem.ItemType.CONFIRMED;
                    listItem.sessionItem = item;
                    items.add(listItem);
                }
            }

            ScheduleConfirmStatusListItem listItem = new ScheduleConfirmStatusListItem();
            listItem.itemType = ScheduleConfirmStatusListItem.ItemType.NOTE;
            items.add(listItem);

        } else if (listType == ListType.PENDING) {
            // pending list
            ArrayList<ScheduleConfirmStatusListItem> ladys = new ArrayList<>();
            ArrayList<ScheduleConfirmStatusListItem> mans = new ArrayList<>();
            int manCount = 0;
            int ladyCount = 0;
            // Sessions sent by the man wait on the lady, and sessions sent by the anchor wait on
            // the man; non-pending sessions and other send flags are skipped. For example, two
            // anchor-sent pending sessions give manCount 2 and ladyCount 0.
            for (LSScheduleSessionItem item : sessionItems) {
                if (item.status == LSScheduleInviteHandleStatus.Pending) {
                    if (item.sendFlag == LSScheduleSendFlagType.Man) {
                        // from man, waiting for lady
                        ScheduleConfirmStatusListItem listItem = new ScheduleConfirmStatusListItem();
                        listItem.itemType = ScheduleConfirmStatusListItem.ItemType.PENDING_4_LADY;
                        listItem.sessionItem = item;
                        ladyCount++;
                        ladys.add(listItem);
                    } else if (item.sendFlag == LSScheduleSendFlagType.Anchor) {
                        // from lady
                        ScheduleConfirmStatusListItem listItem = new ScheduleConfirmStatusListItem();
                        listItem.itemType = ScheduleConfirmStatusListItem.ItemType.PENDING_4_MAN;
                        listItem.sessionItem = item;
                        manCount++;
                        mans.add(listItem);
                    }
                }
            }


            // One side only gives a count header, that side's rows and a note; e.g. manCount 2
            // gives [PENDING_SUM_4_MAN count 2, PENDING_4_MAN, PENDING_4_MAN, NOTE]. When both
            // counts are 0, no branch runs and the list stays empty, without a note.
            if (manCount > 0 && ladyCount == 0) {
                ScheduleConfirmStatusListItem listItem = new ScheduleConfirmStatusListItem();
                listItem.itemType = ScheduleConfirmStatusListItem.ItemType.PENDING_SUM_4_MAN;
                listItem.count = manCount;
                items.add(listItem);
                items.addAll(mans);

                listItem = new ScheduleConfirmStatusListItem();
                listItem.itemType = ScheduleConfirmStatusListItem.ItemType.NOTE;
                items.add(listItem);


            } else if (ladyCount > 0 && manCount == 0){
                ScheduleConfirmStatusListItem listItem = new ScheduleConfirmStatusListItem();
                listItem.itemType = ScheduleConfirmStatusListItem.ItemType.PENDING_SUM_4_LADY;
                listItem.count = ladyCount;
                items.add(listItem);
                items.addAll(ladys);

                listItem = new ScheduleConfirmStatusListItem();
                listItem.itemType = ScheduleConfirmStatusListItem.ItemType.NOTE;
                items.add(listItem);

            } else if(ladyCount > 0 && manCount > 0){
                // both of them
                ScheduleConfirmStatusListItem listItem = new ScheduleConfirmStatusListItem();
                // With both sides present, the man's rows come first under their own header, then
                // the lady's, with no counts shown.
                listItem.itemType = ScheduleConfirmStatusListItem.ItemType.PENDING_SORT_4_MAN;
                items.add(listItem);
                items.addAll(mans);

                listItem = new ScheduleConfirmStatusListItem();
                listItem.itemType = ScheduleConfirmStatusListItem.ItemType.PENDING_SORT_4_LADY;
                items.add(listItem);
                items.addAll(ladys);

                listItem = new ScheduleConfirmStatusListItem();
                listItem.itemType = ScheduleConfirmStatusListItem.ItemType.NOTE;
                items.add(listItem);
            }

        }
    }

    @Override
    public void onConfirmClick(final LSScheduleSessionItem sessionItem) {
        // The duration sent is the session's current value, which the adapter's picker may have
        // changed since the dialog opened.
        confirmService.acceptInvite(sessionItem.scheduleId, sessionItem.duration, new Consumer<HttpResult>() {
            @Override
            public void accept(HttpResult httpRespObject) throws Exception {
                // A response without data is dropped entirely: the listener is not told and the
                // dialog stays open.
                if (httpRespObject.data != null) {
                    ScheduleInviteRepository.AcceptResult result = (ScheduleInviteRepository.AcceptResult) httpRespObject.data;
                    // refId is set to the accepted scheduleId so the listener can match the result
                    // to its session.
                    result.refId = sessionItem.scheduleId;

                    if (clickListener != null) {
                        clickListener.onConfirmResult(httpRespObject.isSuccess,
                                httpRespObject.errCode,
                                httpRespObject.errMsg,
                                result,
                                sessionItem
                        );
                    }
                    // The dialog closes on success or on any error except the two no-credit types;
                    // e.g. a failed response whose errCode maps to HTTP_LCC_ERR_NO_CREDIT leaves
                    // it open, while any other failure closes it.
                    if (httpRespObject.isSuccess
                            || (IntToEnumUtils.intToHttpErrorType(httpRespObject.errCode) != HttpLccErrType.HTTP_LCC_ERR_NO_CREDIT
                            && IntToEnumUtils.intToHttpErrorType(httpRespObject.errCode) != HttpLccErrType.HTTP_LCC_ERR_SCHEDULE_NO_CREDIT)) {

                        dismiss();
                    }

                }
            }
        });
    }

    private TextView titleText;
    private ImageView closeButton;
    private RecyclerView confirmationsView;
    private ScheduleConfirmStatusAdapter adapter;
    /**
     * Created in onCreate with the invite type from the arguments, and used only by
     * onConfirmClick.
     */
    private ScheduleInviteRepository confirmService;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(listTypeKey)) {
                // A missing key leaves listType null, which builds no rows in buildItems and
                // selects the pending title.
                listType = ListType.values()[bundle.getInt(listTypeKey)];
            }
            if (bundle.containsKey(soooTypeKey)) {
                inviteType = LSScheduleInviteType.values()[bundle.getInt(soooTypeKey)];
            }
            ArrayList<LSScheduleSessionItem> sessionItems = null;
            if (bundle.containsKey(listKey)) {
                sessionItems = (ArrayList<LSScheduleSessionItem>) bundle.getSerializable(listKey);
            }
            // Rows are built before any view exists, so onCreateView gives the adapter the
            // complete list.
            buildItems(sessionItems);
        }

        // Built even when the arguments lacked an invite type, in which case inviteType is null.
        confirmService = new ScheduleInviteRepository(inviteType);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Drops the title bar and clears the window background so only the inflated layout is
        // visible.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.dialog_schedule_confirm_stauts, container, false);

        closeButton = view.findViewById(R.id.img_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        titleText = view.findViewById(R.id.tv_title);
        if (listType == ListType.CONFIRM) {
            titleText.setText(R.string.schedule_ooo_scs_dialog_confirm);
        } else {
            titleText.setText(R.string.schedule_ooo_scs_dialog_pending);
        }

        confirmationsView = view.findViewById(R.id.rcv_confirmations);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        confirmationsView.setLayoutManager(layoutManager);

        // Passes 15dp and then 10dp, converted to pixels, to SpacingDecoration; the variable names
        // do not match these values.
        int space4 = DisplayUtil.dip2px(getContext(), 10);
        int space10 = DisplayUtil.dip2px(getContext(), 15);
        SpacingDecoration spacingDecoration = new SpacingDecoration(space10, space4, true);
        confirmationsView.addItemDecoration(spacingDecoration);

        adapter = new ScheduleConfirmStatusAdapter(getContext(), items);
        // Routes accept taps from every pending row to onConfirmClick.
        adapter.setOnConfirmListener(this);
        confirmationsView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // After dismissal, an accept response that arrives later finds no listener to report to.
        clickListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window size and background are applied on every start; the width is 90% of the screen,
        // e.g. 1080 px gives 972 px, and the height wraps the content.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_full)));
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.width = (int) ((double) (DisplayUtil.getScreenWidth(getActivity())) * 0.9);
            window.setAttributes(params);
        }
    }
}
