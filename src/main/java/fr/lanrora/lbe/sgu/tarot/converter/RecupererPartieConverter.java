package fr.lanrora.lbe.sgu.tarot.converter;

/**
 * Convertisseur de la reprise d'une partie
 */
public class RecupererPartieConverter extends AbstractConverter {
    
}
