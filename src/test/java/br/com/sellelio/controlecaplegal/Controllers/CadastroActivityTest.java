/*
 * Robolectric tests of CadastroActivity with the services' replacement running for the whole
 * class. Each test stores an account name in the shared preferences and builds the screen, then
 * types into its fields and clicks buttons by label through TestSupport. Sales saved on the device
 * are checked by querying TB_VENDA through VendasDAO. Posted sales are checked through vendas(),
 * which reads the lines the replacement appends to its sales file.
 */
package br.com.sellelio.controlecaplegal.Controllers;

import static br.com.sellelio.controlecaplegal.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import br.com.sellelio.controlecaplegal.Models.VendasDAO;
import br.com.sellelio.controlecaplegal.R;
import br.com.sellelio.controlecaplegal.Util.Config;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CadastroActivityTest {

    private CadastroActivity activity;

    @ClassRule
    public static final ExternalResource servicos = SERVICOS;

    @Before
    public void openAsLoggedInAccount() {
        // Only the account name is stored, and commit writes it synchronously before the activity
        // is built.
        RuntimeEnvironment.getApplication().getSharedPreferences(Config.SHARED_PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString(Config.EMAIL_SHARED_PREF, "krill_peruibe_m").commit();
        activity = Robolectric.buildActivity(CadastroActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private CharSequence error(int id) {
        return ((TextView) activity.findViewById(id)).getError();
    }

    private void fill(String semana, String edicao, String quantidade) {
        type(activity, R.id.txtSemana, semana);
        type(activity, R.id.txtEdicao, edicao);
        type(activity, R.id.txtQuantidade, quantidade);
        type(activity, R.id.txtCurrency, "BRL");
    }

    @Test
    public void opensWithThePromotoraOfTheAccountAndHidesIt() {
        assertEquals("99", text(R.id.txtPromotora));
        assertEquals(View.GONE, activity.findViewById(R.id.txtPromotora).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.txtMercado).getVisibility());
    }

    @Test
    public void pickedDateShowsAsDayMonthYear() {
        click(activity, "Data");
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so month 2 is March, and the expected text "5/3/2026"
        // shows day/month/year without zero padding.
        dialog.updateDate(2026, 2, 5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is idled so the dialog's queued date callback runs before the field is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5/3/2026", text(R.id.txtDataVenda));
    }

    @Test
    public void savesEachSaleInTbVendaAndClearsTheForm() throws Exception {
        fill("2", "5", "3");
        type(activity, R.id.txtDataVenda, "5/3/2026");
        click(activity, "Gravar");
        assertEquals("Cadastrado com Sucesso!", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.txtQuantidade));
        fill("3", "6", "4");
        type(activity, R.id.txtDataVenda, "6/3/2026");
        click(activity, "Gravar");

        // ORDER BY ID_VENDA puts the second save last, which moveToLast then reads.
        Cursor c = new VendasDAO(activity).getReadableDatabase().rawQuery(
                "SELECT PROMOTORA, EDICAO, QUANTIDADE, MERCADO, DT_VENDA FROM TB_VENDA ORDER BY ID_VENDA", null);
        assertEquals(2, c.getCount());
        c.moveToLast();
        // PROMOTORA holds the account's "99", and MERCADO holds the account name itself rather
        // than a field typed on the form.
        assertEquals("99|6|4|krill_peruibe_m", c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3));
        // DT_VENDA holds epoch milliseconds for local midnight, so "6/3/2026" typed as
        // day/month/year must equal 06/03/2026 parsed in the default time zone.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").parse("06/03/2026").getTime(), c.getLong(4));
    }

    @Test
    public void saleWithoutQuantidadeOrDateIsNotSaved() {
        fill("2", "5", "");
        type(activity, R.id.txtDataVenda, "5/3/2026");
        click(activity, "Gravar");
        // The first attempt fails on the empty quantity with a field error; the second has every
        // field but the date and only shows a toast; the row count of 0 proves neither was saved.
        assertEquals("Campo Quantidade é obrigatório", error(R.id.txtQuantidade).toString());
        fill("2", "5", "3");
        type(activity, R.id.txtDataVenda, "");
        click(activity, "Gravar");
        assertEquals("Venda não cadastrada!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new VendasDAO(activity).getReadableDatabase().rawQuery("SELECT * FROM TB_VENDA", null).getCount());
    }

    @Test
    public void checkedSaleNeedsSemanaAndPostsNothingWithout() throws Exception {
        List<String> before = vendas();
        fill("", "5", "3");
        click(activity, "Conferir e enviar");
        assertEquals("Por favor preencha a semana", error(R.id.txtSemana).toString());
        // No dialog and an unchanged sales file together show that nothing was sent.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(before, vendas());
    }

    @Test
    public void checkedSaleIsPostedAndTheReplyShown() throws Exception {
        fill("2", "5", "3");
        click(activity, "Conferir e enviar");
        // The reply comes back through an AsyncTask, so the test waits for its toast.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        List<String> vendas = vendas();
        String venda = vendas.get(vendas.size() - 1);
        // The posted form sends promotora 99 as category and quantity 3 as amount; edição 5 and
        // semana 2 give the date "05-02-01".
        assertTrue(venda, venda.contains("category=99") && venda.contains("date=05-02-01") && venda.contains("amount=3"));
        // The replacement numbers each sale by its line in the sales file, so the reply's number
        // equals the count of lines.
        assertEquals("Venda " + vendas.size() + " adicionada com sucesso", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saleIsPostedOnlineWithoutChecks() throws Exception {
        fill("", "5", "");
        click(activity, "Enviar sem conferir");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        List<String> vendas = vendas();
        // With semana empty the date field becomes "05-0-01", and the empty quantity does not stop
        // the post.
        assertTrue(vendas.get(vendas.size() - 1).contains("date=05-0-01"));
        assertEquals("Venda " + vendas.size() + " adicionada com sucesso", ShadowToast.getTextOfLatestToast());
    }
}
