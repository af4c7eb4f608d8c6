package br.com.sellelio.controlecaplegal.Util;

/**
 * Name and version of the database that VendasDAO opens.
 */
public class Constantes {

    /*------------------------------------CONFIGURAÇÕES DO BANCO------------------------------------*/
    //NOME DO BANCO
    public static final String BD_NOME = "loja";
    //VERSÃO DO BANCO
    public static final int BD_VERSAO = 1;
    /*------------------------------------FIM CONFIGURAÇÕES DO BANCO------------------------------------*/

}
