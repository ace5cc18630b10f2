/*
 * Writes a table of strings, given as rows of cells, into the app's cache directory as an .xls
 * sheet or a UTF-8 CSV file. It also offers a finished file to other apps through a send intent.
 * An export overwrites any earlier file with the same name. Sharing goes through a FileProvider
 * whose authority is the package name plus ".fileprovider".
 */
package minovex.beatles.moneymanage.utils.export

import android.content.Context
import android.content.Intent
import android.support.v4.content.FileProvider
import com.util.log.Logger
import java.io.File
import java.io.FileOutputStream
import java.nio.charset.Charset
import jxl.Workbook
import jxl.write.Label

object ExportUtils {
    enum class ExportFormat {
        CSV, EXCEL
    }

    fun exportExcel(context: Context, fileName: String, content: ArrayList<ArrayList<String>>): File {
        val file = File(context.cacheDir, "$fileName.xls")

        // create file excel
        val workbook = Workbook.createWorkbook(FileOutputStream(file))
        val sheet = workbook.createSheet("sheet1", 0)

        val numberRow = content.size

        // write row content
        for (i in 0 until numberRow) {
            val numberValue = content[i].size

            // write column content
            for (j in 0 until numberValue) {
                // Label takes the column first and then the row, so cell j of row i lands at
                // column j, row i; rows may have different lengths.
                sheet.addCell(Label(j, i, content[i][j]))
            }
        }

        workbook.write()
        workbook.close()
        return file
    }

    fun shareFile(context: Context, file: File) {
        val intent = Intent(Intent.ACTION_SEND)
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        Logger.d("URI", "" + uri)
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        intent.type = "*/*"
        // The read flag lets the receiving app open the content URI, and the new-task flag allows
        // starting from a context that is not an activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        context.startActivity(intent)
    }

    fun exportCsv(context: Context, fileName: String, content: ArrayList<ArrayList<String>>): File {
        val file = File(context.cacheDir, "$fileName.csv")

        val fos = FileOutputStream(file)
        // UTF-8 byte order mark so spreadsheet apps detect the encoding
        fos.write("\uFEFF".toByteArray(Charset.forName("UTF-8")))
        val w = com.csvreader.CsvWriter(fos, ',', Charset.forName("UTF-8"))
        for (arr in content) {
            w.writeRecord(arr.toTypedArray())
        }

        w.close()

        return file
    }
}
