package com.app.faceemoji;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanbetia.base.R;

import java.util.List;

/**
 * 表情输入: a vertical container for the chat input row, with a face panel added below it. Its
 * layout children must hold the text box (edtTxt_face_moji_content) and a face button
 * (btn_face_moji_face). The face button shows or hides the panel (and the soft keyboard the
 * other way round); touching the text box hides the panel. A face tapped in the panel is
 * inserted at the cursor as its code, shown as the picture; the last cell deletes backwards,
 * a whole face code at a time.
 */
public class EmojiWidget extends LinearLayout {

    /** Cells per panel row. */
    private static final int COLUMNS = 7;
    /** Cell height in dp. */
    private static final int CELL_HEIGHT_DP = 44;
    /** Face size inside a cell in dp. */
    private static final int FACE_DP = 28;

    private EditText edtContent = null;
    private LinearLayout facePanel = null;

    public EmojiWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The instanceof check also covers a layout without this child. The widget then works
        // without a text box.
        View edit = findViewById(R.id.edtTxt_face_moji_content);
        if (edit instanceof EditText) {
            edtContent = (EditText) edit;
            edtContent.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // facePanel is built in onFinishInflate before any touch can arrive.
                        facePanel.setVisibility(View.GONE);
                    }
                    // Returning false lets the text box still handle the touch itself, placing the
                    // cursor and opening the keyboard.
                    return false;
                }
            });
        }
        // The panel is added after the inflated children, so it sits below the input row.
        facePanel = buildFacePanel();
        facePanel.setVisibility(View.GONE);
        addView(facePanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        View btnFace = findViewById(R.id.btn_face_moji_face);
        if (btnFace != null) {
            btnFace.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFacePanel(facePanel.getVisibility() != View.VISIBLE);
                }
            });
        }
    }

    private void showFacePanel(boolean show) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (show) {
            if (edtContent != null && imm != null) {
                // The keyboard goes away before the panel shows, so the two never take the screen
                // together.
                imm.hideSoftInputFromWindow(edtContent.getWindowToken(), 0);
            }
            facePanel.setVisibility(View.VISIBLE);
        } else {
            facePanel.setVisibility(View.GONE);
            if (edtContent != null) {
                // Focus comes first, because showSoftInput acts only on the focused view.
                edtContent.requestFocus();
                if (imm != null) {
                    imm.showSoftInput(edtContent, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }
    }

    /**
     * Rows of face cells followed by the delete cell.
     */
    private LinearLayout buildFacePanel() {
        final ChatFaceConversionUtil util = ChatFaceConversionUtil.getInstace();
        List<String> codes = util.getFaceCodes();
        float density = getResources().getDisplayMetrics().density;
        int cellHeight = (int) (CELL_HEIGHT_DP * density);
        // Centres a 28 dp face in a 44 dp cell: (44 - 28) / 2 = 8 dp per side, which is 16 px at
        // density 2.
        int pad = (int) ((CELL_HEIGHT_DP - FACE_DP) / 2f * density);

        LinearLayout panel = new LinearLayout(getContext());
        panel.setOrientation(VERTICAL);
        // The extra cell is the delete cell. With 13 faces, 14 cells fill exactly two rows of 7.
        int cells = codes.size() + 1;
        LinearLayout row = null;
        for (int i = 0; i < cells; i++) {
            // A new row starts every COLUMNS cells. Cell 0 always starts one, so row is set before
            // use.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                panel.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, cellHeight));
            }
            ImageView cell = new ImageView(getContext());
            cell.setScaleType(ImageView.ScaleType.FIT_CENTER);
            cell.setPadding(pad, pad, pad, pad);
            if (i < codes.size()) {
                final String code = codes.get(i);
                cell.setImageResource(util.getFaceRes(code));
                cell.setContentDescription(code);
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        insertFace(code);
                    }
                });
            } else {
                cell.setImageResource(R.drawable.emoji_delete);
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteBack();
                    }
                });
            }
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            params.gravity = Gravity.CENTER;
            row.addView(cell, params);
        }
        // Pads the last row so its cells keep the width of the others.
        for (int i = cells % COLUMNS; i > 0 && i < COLUMNS; i++) {
            // With 11 cells, 11 % 7 = 4, so spacers fill places 4, 5 and 6. A full last row gets
            // none.
            row.addView(new View(getContext()), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        return panel;
    }

    private void insertFace(String code) {
        if (edtContent == null) {
            return;
        }
        Editable text = edtContent.getText();
        // Without a cursor the selection is -1, so the face goes at the start of the text.
        int start = Math.max(edtContent.getSelectionStart(), 0);
        int end = Math.max(edtContent.getSelectionEnd(), 0);
        // The selection may run backwards, hence min and max. Inserting the spanned code shows the
        // picture at once.
        text.replace(Math.min(start, end), Math.max(start, end), ChatFaceConversionUtil
                .getInstace().getExpressionString(getContext(), code));
    }

    private void deleteBack() {
        if (edtContent == null) {
            return;
        }
        Editable text = edtContent.getText();
        int start = edtContent.getSelectionStart();
        int end = edtContent.getSelectionEnd();
        // With no cursor there is nothing to delete.
        if (start < 0) {
            return;
        }
        if (start != end) {
            text.delete(Math.min(start, end), Math.max(start, end));
        } else if (end > 0) {
            int len = ChatFaceConversionUtil.getInstace().faceCodeLengthBefore(text, end);
            // Removes a whole face code when one ends at the cursor, otherwise one character. In
            // "好[微笑]" with the cursor at the end, 4 characters go.
            text.delete(end - (len > 0 ? len : 1), end);
        }
    }
}
