/*
 * Records a sale entered on a form, either locally or by posting it to a remote service. onCreate
 * binds the fields and fills the hidden store and promotora fields from the account saved in
 * shared preferences. The click handlers then read those fields. gravarVenda builds a VendaBean
 * with montarVenda, checks it with validarVenda and stores it through VendasDAO, while
 * verificarConfirmacao and gravarVendaOnline send the field values from a background AsyncTask and
 * toast the reply. The sale date comes from a DatePickerFragment whose listener writes into
 * txtDataVenda, and montarVenda later parses that text.
 */
package br.com.sellelio.controlecaplegal.Controllers;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import br.com.sellelio.controlecaplegal.Fragments.DatePickerFragment;
import br.com.sellelio.controlecaplegal.Models.VendaBean;
import br.com.sellelio.controlecaplegal.Models.VendasDAO;
import br.com.sellelio.controlecaplegal.R;
import br.com.sellelio.controlecaplegal.Util.Config;
import br.com.sellelio.controlecaplegal.Util.RequestHandler;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class CadastroActivity extends AppCompatActivity {

    /**
     * Promotora and mercado are filled from the stored account in onCreate and then hidden, so the
     * user never edits them directly; limparCampos leaves them as they are.
     */
    private EditText txtPromotora;
    private EditText txtMercado;
    private EditText txtQuantidade;
    private EditText txtEdicao;
    /**
     * Holds the date as d/M/yyyy text written by dateListener; montarVenda parses it back with the
     * dd/MM/yyyy pattern.
     */
    private TextView txtDataVenda;
    /**
     * Created in onCreate with this activity as context and used only by gravarVenda.
     */
    private VendasDAO vendasDAO;
    private EditText txtCurrency;
    private EditText txtSemana;

    /**
     * Handed to the DatePickerFragment in datePicker and called when the user confirms a date.
     */
    private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener(){

        @Override
        public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
            // monthOfYear is zero-based, so it is shifted by one: day 5 with month index 0 becomes
            // "5/1/" followed by the year. Day and month are not zero-padded.
            txtDataVenda.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro);
        vendasDAO = new VendasDAO(this);
        txtDataVenda = findViewById(R.id.txtDataVenda);
        txtPromotora = findViewById(R.id.txtPromotora);
        txtEdicao = findViewById(R.id.txtEdicao);
        txtMercado = findViewById(R.id.txtMercado);
        txtQuantidade = findViewById(R.id.txtQuantidade);
        txtCurrency = findViewById(R.id.txtCurrency);
        txtSemana = findViewById(R.id.txtSemana);

        // Reads the account saved under Config.EMAIL_SHARED_PREF. When none is saved, the default
        // "Not Available" is shown as the mercado, matches no case below, and txtPromotora stays
        // empty.
        SharedPreferences sp = getSharedPreferences(Config.SHARED_PREF_NAME, Context.MODE_PRIVATE);
        String usuario = sp.getString(Config.EMAIL_SHARED_PREF, "Not Available");
        txtMercado.setText(usuario);

        // Maps the logged-in store account to its promotora id
        switch (usuario){
            case "krill_peruibe_m":
                txtPromotora.setText("99");
                break;
            case "krill_peruibe_t":
                txtPromotora.setText("100");
                break;
            case "krill_vila_sonia_m":
                txtPromotora.setText("101");
                break;
            case "krill_vila_sonia_t":
                txtPromotora.setText("102");
                break;
            case "krill_casqueiro_m":
                txtPromotora.setText("103");
                break;
            case "krill_casqueiro_t":
                txtPromotora.setText("104");
                break;
            case "krill_vila_nova_m":
                txtPromotora.setText("105");
                break;
            case "krill_vila_nova_t":
                txtPromotora.setText("106");
                break;
            case "cubatao_centro_m":
                txtPromotora.setText("107");
                break;
            case "cubatao_centro_t":
                txtPromotora.setText("108");
                break;
            case "cubatao_rua_sao_paulo_m":
                txtPromotora.setText("109");
                break;
            case "cubatao_rua_sao_paulo_t":
                txtPromotora.setText("110");
                break;
            case "peruibe_m":
                txtPromotora.setText("111");
                break;
            case "peruibe_t":
                txtPromotora.setText("112");
                break;
            case "pg_ocean_m":
                txtPromotora.setText("113");
                break;
            case "pg_ocean_t":
                txtPromotora.setText("114");
                break;
            case "pg_caicara_m":
                txtPromotora.setText("115");
                break;
            case "pg_caicara_t":
                txtPromotora.setText("116");
                break;
            case "pg_guilhermina_m":
                txtPromotora.setText("117");
                break;
            case "pg_guilhermina_t":
                txtPromotora.setText("118");
                break;
            case "extra_mongagua_m":
                txtPromotora.setText("119");
                break;
            case "extra_mongagua_t":
                txtPromotora.setText("120");
                break;
            case "krill_vicente_carvalho_m":
                txtPromotora.setText("121");
                break;
            case "krill_vicente_carvalho_t":
                txtPromotora.setText("122");
                break;
            case "guaruja_ademar_barros_m":
                txtPromotora.setText("123");
                break;
            case "guaruja_ademar_barros_t":
                txtPromotora.setText("124");
                break;
            case "guaruja_dom_pedro_m":
                txtPromotora.setText("125");
                break;
            case "guaruja_dom_pedro_t":
                txtPromotora.setText("126");
                break;
            case "santos_pedreira_m":
                txtPromotora.setText("127");
                break;
            case "santos_pedreira_t":
                txtPromotora.setText("128");
                break;
            case "santos_ana_costa_m":
                txtPromotora.setText("129");
                break;
            case "santos_ana_costa_t":
                txtPromotora.setText("130");
                break;
            case "santos_bernadino_campos_m":
                txtPromotora.setText("131");
                break;
            case "santos_bernadino_campos_t":
                txtPromotora.setText("132");
                break;
            case "santos_sra_fatima_m":
                txtPromotora.setText("133");
                break;
            case "santos_sra_fatima_t":
                txtPromotora.setText("134");
                break;
            case "santos_vicente_guassu_m":
                txtPromotora.setText("135");
                break;
            case "santos_vicente_guassu_t":
                txtPromotora.setText("136");
                break;
            case "extra_pedro_lessa_m":
                txtPromotora.setText("137");
                break;
            case "extra_pedro_lessa_t":
                txtPromotora.setText("138");
                break;
            case "extra_pernambuco_m":
                txtPromotora.setText("139");
                break;
            case "extra_pernambuco_t":
                txtPromotora.setText("140");
                break;
            case "extra_afonso_pena_m":
                txtPromotora.setText("141");
                break;
            case "extra_afonso_pena_t":
                txtPromotora.setText("142");
                break;
            case "extra_conselheiro_nebias_m":
                txtPromotora.setText("143");
                break;
            case "extra_conselheiro_nebias_t":
                txtPromotora.setText("144");
                break;
            case "extra_presidente_wilson_m":
                txtPromotora.setText("147");
                break;
            case "extra_presidente_wilson_t":
                txtPromotora.setText("148");
                break;
        }
        // Both fields are hidden after being filled, but every save path still reads them, and
        // validarVenda still sets errors on them while they are not visible.
        txtPromotora.setVisibility(View.GONE);
        txtMercado.setVisibility(View.GONE);
    }


/**
 * Checks semana, edicao and quantidade in that order and stops at the first empty one, giving it
 * focus and an error. The sale is uploaded only when all three have text; promotora, mercado and
 * currency are not checked here.
 */
public  void verificarConfirmacao(View v){
    String semanas = txtSemana.getText().toString().trim();
    String vedicao = txtEdicao.getText().toString().trim();
    String vquantidade = txtQuantidade.getText().toString().trim();

    // Values are trimmed, so a field holding only spaces counts as empty.
    if (semanas == "" || semanas.equals("")) {
        txtSemana.requestFocus();
        txtSemana.setError("Por favor preencha a semana");
    } else if (vedicao == "" || vedicao.equals("")) {
        txtEdicao.requestFocus();
        txtEdicao.setError("Por favor preencha a edição");
    } else if (vquantidade == "" || vquantidade.equals("")) {
        txtQuantidade.requestFocus();
        txtQuantidade.setError("Por favor preencha a quantidade");
    } else {
        // Values are copied into final locals so the local AsyncTask class can capture them; they
        // are read on the UI thread before the task starts.
        final String category = txtPromotora.getText().toString().trim();
        final String clientid = txtMercado.getText().toString().trim();
        final String amount = txtQuantidade.getText().toString().trim();
        final String expense_name = txtEdicao.getText().toString().trim();
        final String moeda = txtCurrency.getText().toString().trim();
        final String semana = txtSemana.getText().toString().trim();

        // Builds the date text from edicao and semana. With edicao "5" and semana "3", 0 + "5"
        // gives "05", then "-0" + "3" gives "05-03", then "-01" gives "05-03-01"; the leading 0 is
        // an int joined by string concatenation.
        final String totalData = 0 +
                expense_name +
                "-0" + semana +
                "-01";

        // Declared inside the method so it can read the captured locals. Each click creates and
        // executes a fresh instance, since an AsyncTask can run only once.
        class AddVenda extends AsyncTask<Void,Void,String> {

            ProgressDialog loading;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Shown on the UI thread before the request starts; the two false arguments make
                // the dialog not indeterminate and not cancelable, so it stays until onPostExecute
                // dismisses it.
                loading = ProgressDialog.show(CadastroActivity.this, "Adicionando...", "Aguarde...", false, false);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                // Shows the string returned by the request, unchanged, as a long toast.
                Toast.makeText(CadastroActivity.this,s,Toast.LENGTH_LONG).show();
            }

            @Override
            protected String doInBackground(Void... v) {
                HashMap<String,String> params = new HashMap<>();
                params.put(Config.KEY_CATEGORY,category);
                params.put(Config.KEY_CLIENTID,clientid);
                params.put(Config.KEY_AMOUNT,amount);
                params.put(Config.KEY_EXPENSENAME,expense_name);
                params.put(Config.KEY_DATA,totalData);
                params.put(Config.KEY_CURRENCY,moeda);

                RequestHandler rh = new RequestHandler();

                return rh.sendPostRequest("https://sales-api.example/services/addVenda.php",params);
            }
        }

        new AddVenda().execute();
    }
}

/**
 * Sends the same request as verificarConfirmacao but checks no field first, so empty fields are
 * posted as empty strings.
 */
public  void gravarVendaOnline(View v){
    final String category = txtPromotora.getText().toString().trim();
    final String clientid = txtMercado.getText().toString().trim();
    final String amount = txtQuantidade.getText().toString().trim();
    final String expense_name = txtEdicao.getText().toString().trim();
    final String moeda = txtCurrency.getText().toString().trim();
    final String semana = txtSemana.getText().toString().trim();

    final String totalData = 0 +
            expense_name +
            "-0" + semana +
            "-01";

    class AddVenda extends AsyncTask<Void,Void,String> {

        ProgressDialog loading;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading = ProgressDialog.show(CadastroActivity.this, "Adicionando...", "Aguarde...", false, false);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            loading.dismiss();
            Toast.makeText(CadastroActivity.this,s,Toast.LENGTH_LONG).show();
        }

        @Override
        protected String doInBackground(Void... v) {
            HashMap<String,String> params = new HashMap<>();
            params.put(Config.KEY_CATEGORY,category);
            params.put(Config.KEY_CLIENTID,clientid);
            params.put(Config.KEY_AMOUNT,amount);
            params.put(Config.KEY_EXPENSENAME,expense_name);
            params.put(Config.KEY_DATA,totalData);
            params.put(Config.KEY_CURRENCY,moeda);

            RequestHandler rh = new RequestHandler();

            return rh.sendPostRequest("https://sales-api.example/services/addVenda.php",params);
        }
    }

    new AddVenda().execute();
}

    /**
     * Local save path. validarVenda returns true when something is missing, so the sale is stored
     * only on false, and the form is then cleared for the next entry.
     */
    public void gravarVenda(View v) {

        VendaBean vendaBean = montarVenda();
        // Any exception from validation or from VendasDAO.salvarVenda is caught here, logged and
        // reported with a failure toast, and the fields keep their text.
        try {
            if (!validarVenda(vendaBean)) {
                vendasDAO.salvarVenda(vendaBean);
                Toast.makeText(this, "Cadastrado com Sucesso!", Toast.LENGTH_SHORT).show();
                limparCampos();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Venda não cadastrada!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the raw, untrimmed field texts into a new VendaBean; unlike the upload paths,
     * surrounding spaces are kept.
     */
    private VendaBean montarVenda() {
        VendaBean vendaBean = new VendaBean();
        vendaBean.setPromotora(txtPromotora.getText().toString());
        vendaBean.setEdicao(txtEdicao.getText().toString());
        vendaBean.setQuantidade(txtQuantidade.getText().toString());
        vendaBean.setMercado(txtMercado.getText().toString());
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

        try {
            // If the date text is empty or does not fit the pattern, the parse fails and the date
            // field gets an error. The bean is still returned without a sale date, and
            // validarVenda does not look at the date.
            vendaBean.setDataVenda(dateFormat.parse(txtDataVenda.getText().toString()));
        } catch (ParseException e) {
            e.printStackTrace();
            txtDataVenda.setError("Campo Data é obrigatório");
        }
        return vendaBean;
    }

    /**
     * Returns true when at least one required text is missing, the reverse of a success flag.
     * Every check runs, so each empty field gets its own error at once rather than only the first.
     */
    private boolean validarVenda(VendaBean vendaBean) {
        boolean erro = false;
        if (vendaBean.getPromotora() == null || "".equals(vendaBean.getPromotora())) {
            erro = true;
            txtPromotora.setError("Campo Promotora é obrigatório");
        }
        if (vendaBean.getQuantidade() == null || "".equals(vendaBean.getQuantidade())) {
            erro = true;
            txtQuantidade.setError("Campo Quantidade é obrigatório");
        }
        if (vendaBean.getEdicao() == null || "".equals(vendaBean.getEdicao())) {
            erro = true;
            txtEdicao.setError("Campo Edição é obrigatório");
        }
        if (vendaBean.getMercado() == null || "".equals(vendaBean.getMercado())) {
            erro = true;
            txtMercado.setError("Campo Mercado é obrigatório");
        }
        return erro;
    }

    public void setData(View view){
        datePicker();
    }

    /**
     * Seeds the picker with today's year, month and day under the keys "ano", "mes" and "dia".
     * Calendar.MONTH is zero-based, the same convention dateListener receives back.
     */
    private void datePicker(){
        DatePickerFragment datePickerFragment = new DatePickerFragment();

        Calendar cal = Calendar.getInstance();

        Bundle bundle = new Bundle();
        bundle.putInt("ano", cal.get(Calendar.YEAR));
        bundle.putInt("mes", cal.get(Calendar.MONTH));
        bundle.putInt("dia", cal.get(Calendar.DAY_OF_MONTH));

        datePickerFragment.setArguments(bundle);

        // Without this listener a chosen date would never reach txtDataVenda.
        datePickerFragment.setDateListener(dateListener);

        // Uses the platform fragment manager; the tag is only a lookup name for the fragment.
        datePickerFragment.show(getFragmentManager(), "Data Nasc.");
    }

    /**
     * Clears the per-sale fields but keeps promotora, mercado and currency, so the next sale from
     * the same account needs only edicao, date, quantidade and semana. Focus returns to edicao.
     */
    private void limparCampos(){
        txtEdicao.setText("");
        txtDataVenda.setText("");
        txtQuantidade.setText("");
        txtSemana.setText("");
        txtEdicao.requestFocus();
    }

    private void loginPromotora(){

    }
}
