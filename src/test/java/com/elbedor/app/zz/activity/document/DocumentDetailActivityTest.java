/*
 * Opens the document detail screen with an article id in the "articleid" extra and checks what it
 * shows once the server answers. A known id fills the title and a source line that joins journal,
 * year, volume, issue and pages. An unknown id leads to the not-found toast instead.
 */
package com.elbedor.app.zz.activity.document;

import android.content.Intent;
import android.widget.TextView;

import com.elbedor.app.android.yd.R;
import com.elbedor.app.zz.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class DocumentDetailActivityTest extends ServerTestBase {

    /**
     * Reads the view's text afresh on each call, so it works both inside a waitFor condition and
     * in the assertions after it.
     */
    private static String text(DocumentDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheRecordOfTheArticleId() {
        DocumentDetailActivity detail = Robolectric.buildActivity(DocumentDetailActivity.class,
                new Intent().putExtra("articleid", "WX0002")).setup().get();
        // The record arrives asynchronously, so the assertions run only once the title has become
        // non-empty.
        waitFor(() -> text(detail, R.id.tv_document_title).length() > 0);
        assertEquals("Pharmacokinetics of ibuprofen in invented volunteers", text(detail, R.id.tv_document_title));
        assertEquals("出处：Acta Pharmacologica Exempli，2016年，31卷，1期，22-31页", text(detail, R.id.tv_document_source));
    }

    @Test
    public void unknownArticleSaysNotFound() {
        Robolectric.buildActivity(DocumentDetailActivity.class, new Intent().putExtra("articleid", "WX9999")).setup();
        waitForToast("没有找到该文献");
    }
}
