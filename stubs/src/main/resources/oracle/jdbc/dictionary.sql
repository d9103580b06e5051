-- Stand-in for the database server's dictionary views and packages that the project's code reads.
-- oracle.jdbc.OracleDriver runs this script on every connect; every statement creates only what is missing.
-- Statements are separated by a line holding only "/".

-- network editor


-- cluster conversion tool


-- assistant steps


-- management console

