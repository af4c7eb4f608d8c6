/*
 * Keeps sales in the local SQLite table TB_VENDA: the table is created when the database is first
 * opened, and salvarVenda inserts one row per VendaBean.
 */
package br.com.sellelio.controlecaplegal.Models;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;

import br.com.sellelio.controlecaplegal.Util.Constantes;

public class VendasDAO extends SQLiteOpenHelper {

    public VendasDAO(Context context) {
        // Raising Constantes.BD_VERSAO makes Android call onUpgrade.
        super(context, Constantes.BD_NOME, null, Constantes.BD_VERSAO);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS TB_VENDA(");
        sql.append(" ID_VENDA INTEGER PRIMARY KEY AUTOINCREMENT, ");
        sql.append(" PROMOTORA TEXT(30) NOT NULL, ");
        sql.append(" EDICAO TEXT(50),");
        sql.append(" QUANTIDADE TEXT(50),");
        sql.append(" MERCADO TEXT(50),");
        sql.append(" DT_VENDA INTEGER NOT NULL)");

        db.execSQL(sql.toString());

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Reruns the create statement; with IF NOT EXISTS an existing TB_VENDA is left unchanged,
        // so a version bump keeps its rows and columns.
        onCreate(db);
    }

    public void salvarVenda(VendaBean vendas) {

        // Opening the database for the first time runs onCreate before the insert.
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = getContentValues(vendas);

        // insert returns the new row id, or -1 if a constraint such as PROMOTORA NOT NULL fails;
        // that result is not used.
        db.insert("TB_VENDA", null, values);
    }

    @NonNull
    private ContentValues getContentValues(VendaBean vendas) {
        ContentValues values = new ContentValues();
        values.put("PROMOTORA", vendas.getPromotora());
        values.put("EDICAO", vendas.getEdicao());
        values.put("QUANTIDADE", vendas.getQuantidade());
        values.put("MERCADO", vendas.getMercado());
        // ID_VENDA is left out so SQLite assigns it; a null sale date throws NullPointerException
        // here.
        values.put("DT_VENDA", vendas.getDataVenda().getTime());
        return values;
    }
}
