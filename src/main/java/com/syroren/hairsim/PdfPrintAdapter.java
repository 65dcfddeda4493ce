/*
 * Print adapter that turns a list of image files into a PDF with one image per page. onLayout
 * creates the PdfDocument and page size from the chosen media, then reports the page count.
 * onWrite depends on that state: it draws each requested page's image aspect-fitted onto its page,
 * writes the document to the destination, then closes and clears it. Cancellation is reported
 * through the callbacks. An empty or null path list makes layout fail.
 */
package com.syroren.hairsim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.pdf.PrintedPdfDocument;

import com.syroren.hairsim.imageloader.MatrixUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class PdfPrintAdapter
        extends PrintDocumentAdapter
{
    Context context;
    private   int pageHeight;
    private   int pageWidth;
    /**
     * Created in every onLayout call. onWrite closes it and sets it to null after writing or on
     * cancellation, so a layout must precede each write.
     */
    public    PdfDocument document;
    private   ArrayList<String> pagePaths;

    public PdfPrintAdapter(final Context context, final ArrayList<String> pagePaths)
    {
        this.context = context;
        this.pagePaths = pagePaths;
    }

    @Override
    public final void onLayout(final PrintAttributes oldAttributes,
                               final PrintAttributes newAttributes,
                               final CancellationSignal cancellationSignal,
                               final PrintDocumentAdapter.LayoutResultCallback callback,
                               final Bundle metadata)
    {
        document = new PrintedPdfDocument(context, newAttributes);
        // Mils to points, multiplied before the integer division: 8270 mils gives 595.
        pageHeight = newAttributes.getMediaSize().getHeightMils() * 72 / 1000;
        pageWidth = newAttributes.getMediaSize().getWidthMils() * 72 / 1000;
        // Respond to cancellation request
        if (cancellationSignal.isCanceled() )
        {
            callback.onLayoutCancelled();
        }
        else if (pagePaths != null && pagePaths.size() > 0)
        {
            final PrintDocumentInfo info = new PrintDocumentInfo
                    .Builder("print_output.pdf")
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                    .setPageCount(pagePaths.size())
                    .build();
            // true tells the framework that the layout changed, so it requests a fresh write.
            callback.onLayoutFinished(info, true);
            // Content layout reflow complete.
        }
        else
        {
            // Otherwise report an error to the print framework.
            callback.onLayoutFailed("Page count is zero.");
        }
    }

    @Override
    public final void onWrite(final PageRange[] pages,
                              final ParcelFileDescriptor destination,
                              final CancellationSignal cancellationSignal,
                              final PrintDocumentAdapter.WriteResultCallback callback)
    {
        // Page i is drawn only if it lies within some requested range, where both ends are
        // inclusive. A range from 0 to Integer.MAX_VALUE, as used for all pages, matches every
        // index.
        for (int i = 0; i < pagePaths.size(); i++)
        {
            boolean found = false;
            for (int j = 0; j < pages.length; j++)
            {
                if (i >= pages[j].getStart() && i <= pages[j].getEnd())
                {
                    found = true;
                    break;
                }
            }
            if (!found)
            {
                continue;
            }
            // Start page.
            final PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, i).create();
            final PdfDocument.Page page = document.startPage(pageInfo);
            // Cancellation is checked after the page has been started. The document is closed
            // without writing, and the method returns before any result is reported as finished.
            if (cancellationSignal.isCanceled())
            {
                // Respond to cancellation request.
                callback.onWriteCancelled();
                document.close();
                document = null;
                return;
            }
            // Draw page content for printing.
            final Canvas canvas = page.getCanvas();
            final String imagePath = pagePaths.get(i);
            final File   imageFile = new File(imagePath);
            final Point  size      = ImageHelper.readImageSize(imagePath);
            // The requested size equals the image's own size, so the sampled decode computes a
            // sample size of 1.
            final Bitmap bitmap    = ImageHelper.loadSampledBitmap(imageFile, size.x, size.y);

            // The image is aspect-fitted to the page canvas, keeping its proportions within the
            // page.
            final Matrix matrix = MatrixUtils.createFitMatrix(size.x, size.y, canvas.getWidth(), canvas.getHeight(), true);
            final Paint  paint  = new Paint();
            paint.setAntiAlias(true);
            canvas.drawBitmap(bitmap, matrix, paint);
            document.finishPage(page);
        }
        try
        {
            document.writeTo(new FileOutputStream(destination.getFileDescriptor()));
        }
        catch (IOException ioe)
        {
            callback.onWriteFailed(ioe.toString());
            return;
        }
        finally
        {
            // Runs on both success and failure, so the document is released even when writing
            // throws.
            document.close();
            document = null;
        }
        // Reports the requested ranges as written, including pages whose index was beyond the path
        // list.
        callback.onWriteFinished(pages);
    }
}
