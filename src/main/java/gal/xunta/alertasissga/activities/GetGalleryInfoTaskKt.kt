package gal.xunta.alertasissga.activities
