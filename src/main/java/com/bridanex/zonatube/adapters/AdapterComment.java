/*
 * Binds comments to item_comment rows showing content and date. Edit and delete buttons are shown
 * only on comments whose userId equals the id held by MyApplication. The buttons pass the whole
 * comment to an ActionButtonsComments listener, which does the actual work; the adapter never
 * changes the list itself.
 */
package com.bridanex.zonatube.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bridanex.zonatube.MyApplication;
import com.bridanex.zonatube.R;
import com.bridanex.zonatube.models.Comments;

import java.util.List;

/**
 * The comments of the comments dialog. The signed-in user's own comments carry edit and delete.
 */
public class AdapterComment extends RecyclerView.Adapter<AdapterComment.CommentViewHolder> {

    /**
     * Used to inflate rows instead of the parent's context.
     */
    private final Context context;
    private final List<Comments.Comment> commentList;
    /**
     * Optional; while it is null, the edit and delete buttons do nothing.
     */
    private ActionButtonsComments actionButtonsComments;

    public AdapterComment(Context context, List<Comments.Comment> commentList) {
        this.context = context;
        this.commentList = commentList;
    }

    public void setActionButtonsComments(ActionButtonsComments actionButtonsComments) {
        this.actionButtonsComments = actionButtonsComments;
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        Comments.Comment comment = commentList.get(position);
        holder.textViewContent.setText(comment.content);
        holder.textViewDate.setText(comment.dateTime);
        // The signed-in state is read on every bind, so after setUserId a notify redraws which
        // rows count as the user's own.
        MyApplication app = MyApplication.getInstance();
        // A row counts as own only when someone is signed in and the comment's userId equals that
        // user. With nobody signed in, every row hides both buttons.
        boolean own = app.isUserLogin() && comment.userId != null && comment.userId.equals(app.getUserId_2());
        // Visibility is set in both directions because a recycled holder keeps whatever the
        // previous row set.
        holder.imageViewEdit.setVisibility(own ? View.VISIBLE : View.GONE);
        holder.imageViewDelete.setVisibility(own ? View.VISIBLE : View.GONE);
        // Listeners are replaced on every bind, so each click refers to the comment now shown in
        // this holder.
        holder.imageViewEdit.setOnClickListener(v -> {
            if (actionButtonsComments != null) actionButtonsComments.editComment(comment);
        });
        holder.imageViewDelete.setOnClickListener(v -> {
            if (actionButtonsComments != null) actionButtonsComments.deleteComment(comment);
        });
    }

    @Override
    public int getItemCount() {
        return commentList.size();
    }

    public interface ActionButtonsComments {
        void editComment(Comments.Comment comment);

        void deleteComment(Comments.Comment comment);
    }

    static class CommentViewHolder extends RecyclerView.ViewHolder {
        final TextView textViewContent;
        final TextView textViewDate;
        final ImageView imageViewEdit;
        final ImageView imageViewDelete;

        CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            textViewContent = itemView.findViewById(R.id.textViewCommentContent);
            textViewDate = itemView.findViewById(R.id.textViewCommentDate);
            imageViewEdit = itemView.findViewById(R.id.imageViewCommentEdit);
            imageViewDelete = itemView.findViewById(R.id.imageViewCommentDelete);
        }
    }
}
