package br.com.sellelio.controlecaplegal.Util;

/**
 * BD_NOME and BD_VERSAO repeat the literals in VendasDAO's constructor; keep them equal.
 */
public class Constantes {

    /*------------------------------------CONFIGURAÇÕES DO BANCO------------------------------------*/
    //NOME DO BANCO
    public static final String BD_NOME = "loja";
    //VERSÃO DO BANCO
    public static final int BD_VERSAO = 1;
    /*------------------------------------FIM CONFIGURAÇÕES DO BANCO------------------------------------*/

}
