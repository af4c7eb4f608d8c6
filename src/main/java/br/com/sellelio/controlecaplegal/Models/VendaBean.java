/*
 * Mutable holder with no checks in its setters: edition and quantity are kept as strings, so a
 * blank or non-numeric value passes through untouched.
 */
package br.com.sellelio.controlecaplegal.Models;

import java.util.Date;

/**
 * One sale, as the sales screen fills it and VendasDAO keeps it in TB_VENDA.
 */
public class VendaBean {

    private String promotora;
    private String edicao;
    private String quantidade;
    private String mercado;
    private Date dataVenda;

    public String getPromotora() {
        return promotora;
    }

    public void setPromotora(String promotora) {
        this.promotora = promotora;
    }

    public String getEdicao() {
        return edicao;
    }

    public void setEdicao(String edicao) {
        this.edicao = edicao;
    }

    public String getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(String quantidade) {
        this.quantidade = quantidade;
    }

    public String getMercado() {
        return mercado;
    }

    public void setMercado(String mercado) {
        this.mercado = mercado;
    }

    public Date getDataVenda() {
        return dataVenda;
    }

    /**
     * Keeps the given Date object itself rather than a copy, so later changes to that object show
     * through getDataVenda.
     */
    public void setDataVenda(Date dataVenda) {
        this.dataVenda = dataVenda;
    }
}
