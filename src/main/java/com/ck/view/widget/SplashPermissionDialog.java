/*
 * Builds a non-cancellable dialog listing requested permissions, each as a row with icon, name and
 * description, plus refuse and next buttons. Builder.create inflates the layout and fills both
 * titles with the app's label. It wires each button to a caller callback that receives the dialog,
 * and merges read/write pairs into one row. PermissionAdapter and PermissionHolder render the rows
 * by matching each string against PermissionHelper.PERMISSIONS. The builder's setters change views
 * that create assigns, so they work only after create.
 */
package com.ck.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ck.view.R;

import java.util.ArrayList;
import java.util.List;

public class SplashPermissionDialog extends Dialog {

    /**
     * Private, so instances come only from Builder.create, which sets the content view.
     */
    private SplashPermissionDialog(Context context) {
        super(context);
    }

    /**
     * Holds the merged list built by create; its size is the row count.
     */
    private static class PermissionAdapter extends RecyclerView.Adapter<PermissionHolder> {
        private List<String> permissions;
        private LayoutInflater mInflater;

        PermissionAdapter(Context context, List<String> permissions) {
            this.permissions = permissions;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            return permissions.size();
        }

        @Override
        public void onBindViewHolder(PermissionHolder holder, int position) {
            String permission = permissions.get(position);
            // Each string is compared against a fixed index of PermissionHelper.PERMISSIONS, and a
            // string matching none of them leaves the row's views as they are.
            if (permission.equals(PermissionHelper.PERMISSIONS[0])) {
                holder.mIcon.setImageResource(R.drawable.storage_permission);
                holder.mName.setText(R.string.storage);
                holder.mContent.setText(R.string.storage_description);
            }
            else if (permission.equals(PermissionHelper.PERMISSIONS[1])) {
                holder.mIcon.setImageResource(R.drawable.phone_permission);
                holder.mName.setText(R.string.phone_status);
                holder.mContent.setText(R.string.phone_status_description);
            }
            else if (permission.equals(PermissionHelper.PERMISSIONS[2])) {
                holder.mIcon.setImageResource(R.drawable.camera_permission);
                holder.mName.setText(R.string.camera);
                holder.mContent.setText(R.string.camera_description);
            }else if (permission.equals(PermissionHelper.PERMISSIONS[3])) {
                // Read and write SMS share one icon and name, as do the contacts and call log
                // pairs below, matching create's one row per pair.
                holder.mIcon.setImageResource(R.drawable.message_permission);
                holder.mName.setText(R.string.read_write_sms);
                holder.mContent.setText(R.string.read_write_contact_description);
            } else if (permission.equals(PermissionHelper.PERMISSIONS[4])) {
                holder.mIcon.setImageResource(R.drawable.message_permission);
                holder.mName.setText(R.string.read_write_sms);
                holder.mContent.setText(R.string.read_write_contact_description);
            } else if (permission.equals(PermissionHelper.PERMISSIONS[5])) {
                holder.mIcon.setImageResource(R.drawable.contact_permission);
                holder.mName.setText(R.string.read_write_contact);
                holder.mContent.setText(R.string.read_write_contact_description);
            } else if (permission.equals(PermissionHelper.PERMISSIONS[6])) {
                holder.mIcon.setImageResource(R.drawable.contact_permission);
                holder.mName.setText(R.string.read_write_contact);
                holder.mContent.setText(R.string.read_write_contact_description);
            } else if (permission.equals(PermissionHelper.PERMISSIONS[7])) {
                holder.mIcon.setImageResource(R.drawable.call_log_permission);
                holder.mName.setText(R.string.read_write_call_log);
                holder.mContent.setText(R.string.read_write_contact_description);
            } else if (permission.equals(PermissionHelper.PERMISSIONS[8])) {
                holder.mIcon.setImageResource(R.drawable.call_log_permission);
                holder.mName.setText(R.string.read_write_call_log);
                holder.mContent.setText(R.string.read_write_contact_description);
            } else if (permission.equals(PermissionHelper.PERMISSIONS[9])) {
                holder.mIcon.setImageResource(R.drawable.location_permission);
                holder.mName.setText(R.string.location);
                holder.mContent.setText(R.string.location_description);
            }else if (permission.equals(PermissionHelper.PERMISSIONS[10])) {
                holder.mIcon.setImageResource(R.drawable.setting_permission);
                holder.mName.setText(R.string.system_setting);
                holder.mContent.setText(R.string.system_setting_description);
            }
        }

        @Override
        public PermissionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The parent is passed so the row's layout parameters apply, and attachToRoot is false
            // because RecyclerView attaches the row itself.
            return new PermissionHolder(mInflater.inflate(R.layout.item_permission, parent, false));
        }
    }

    /**
     * Looks up the row's three views once, so binding only sets their contents.
     */
    private static class PermissionHolder extends RecyclerView.ViewHolder {
        private ImageView mIcon;
        private TextView mName, mContent;

        private PermissionHolder(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.iv_icon);
            mName = itemView.findViewById(R.id.permission_name);
            mContent = itemView.findViewById(R.id.permission_content);
        }
    }

    /**
     * create assigns the view fields and the setters read them, so calling a setter before create
     * throws a NullPointerException.
     */
    public static class Builder {

        private Context context;
        private ImageView mTopView;
        private TextView mTopTitle, mBottomTitle, mRefuse, mNext;
        private RecyclerView mPermissions;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Returns the dialog without showing it, so the caller must call show. Each button passes
         * the dialog to its listener, and the listener must dismiss it, because neither button
         * closes it on its own.
         */
        public SplashPermissionDialog create(final String[] newPermissions, final OnClickListener onRefuseListener, final OnClickListener onNextListener) {
            final SplashPermissionDialog dialog = new SplashPermissionDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_splash_permission, null);
            dialog.setContentView(layout);
            mTopView = layout.findViewById(R.id.top_view);
            mTopTitle = layout.findViewById(R.id.top_title);
            // Both titles are format strings filled with the app's label from the package manager.
            mTopTitle.setText(context.getString(R.string.permission_splash_tips, context.getApplicationInfo().loadLabel(context.getPackageManager()).toString()));
            mPermissions = layout.findViewById(R.id.permissions_rv);
            mRefuse = layout.findViewById(R.id.refuse);
            mNext = layout.findViewById(R.id.next);
            mBottomTitle = layout.findViewById(R.id.bottom_title);
            mBottomTitle.setText(context.getString(R.string.setting_path, context.getApplicationInfo().loadLabel(context.getPackageManager()).toString()));

            mRefuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRefuseListener.onClicked(dialog);
                }
            });

            mNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNextListener.onClicked(dialog);
                }
            });
            mPermissions.setLayoutManager(new LinearLayoutManager(context));
            // Keeps one entry per read/write pair: a later SMS, contacts or call log permission is
            // skipped when either member of its pair is already listed. Example: [READ_SMS,
            // WRITE_SMS, CAMERA] becomes [READ_SMS, CAMERA]. The first string is always added, and
            // other strings are added as they come.
            List<String> permissionList = new ArrayList<>();
            for (String permission : newPermissions) {
                if (permissionList.size() == 0){
                    permissionList.add(permission);
                } else if(permission.equals(PermissionHelper.PERMISSIONS[3])||permission.equals(PermissionHelper.PERMISSIONS[4])) {
                    if (!permissionList.contains(PermissionHelper.PERMISSIONS[3]) && !permissionList.contains(PermissionHelper.PERMISSIONS[4])) {
                        permissionList.add(permission);
                    }
                }else if(permission.equals(PermissionHelper.PERMISSIONS[5])||permission.equals(PermissionHelper.PERMISSIONS[6])){
                    if (!permissionList.contains(PermissionHelper.PERMISSIONS[5])&&!permissionList.contains(PermissionHelper.PERMISSIONS[6])){
                        permissionList.add(permission);
                    }
                }else if (permission.equals(PermissionHelper.PERMISSIONS[7])||permission.equals(PermissionHelper.PERMISSIONS[8])){
                    if (!permissionList.contains(PermissionHelper.PERMISSIONS[7])&&!permissionList.contains(PermissionHelper.PERMISSIONS[8])){
                        permissionList.add(permission);
                    }
                }else {
                    permissionList.add(permission);
                }
            }
            mPermissions.setAdapter(new PermissionAdapter(context, permissionList));
            // Outside touches and the back key cannot close the dialog, so it ends only through
            // the two buttons' callbacks.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            return dialog;
        }

        public void setTopView(int id) {
            mTopView.setImageResource(id);
        }

        public void setTitle(String title) {
            mTopTitle.setText(title);
        }

        public void setBottomTitleVisibility(int visibility) {
            mBottomTitle.setVisibility(visibility);
        }

        public void setImageVisibility(int visibility) {
            mTopView.setVisibility(visibility);
        }
    }

    /**
     * Receives the dialog so the handler can dismiss it after acting.
     */
    public interface OnClickListener {
        void onClicked(SplashPermissionDialog dialog);
    }
}
